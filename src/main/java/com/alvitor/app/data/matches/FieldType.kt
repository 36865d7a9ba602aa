package com.alvitor.app.data.matches

/**
 * Tipo de campo da partida.
 */
enum class FieldType(val value: String, val label: String) {
    CAMPO("campo", "Campo (11 x 11)"),
    SOCIETY("society", "Society"),
    FUTSAL("futsal", "Futsal"),
    ;

    /**
     * Any unmatched value, including different casing or an empty string, falls back to CAMPO.
     */
    companion object {
        /** Retorna o tipo correspondente ao valor; default CAMPO. */
        fun fromValue(value: String): FieldType =
            entries.firstOrNull { it.value == value } ?: CAMPO
    }
}
