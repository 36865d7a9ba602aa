package com.alvitor.app.data.auth

import java.time.LocalDate
import java.time.Period

/**
 * Regras de maioridade. Funções puras — testáveis sem Supabase nem Android.
 */

/** Idade em anos completos na data de hoje (sem "arredondar mês"). */
fun calculateAge(birthDate: LocalDate): Int =
    Period.between(birthDate, LocalDate.now()).years

/** É adulto (≥18)? [birthDate] nulo (ainda não preenchido) conta como NÃO adulto. */
fun isAdult(birthDate: LocalDate?): Boolean =
    birthDate != null && calculateAge(birthDate) >= 18

/**
 * Faixa etária: "ate_12" / "13_17" / "18_mais". NÃO decide conteúdo adulto (isso é o
 * gate numérico de ≥18 em `isAdult`); é só o rótulo de faixa.
 */
fun ageBracket(birthDate: LocalDate): String {
    // Period.between counts only completed years, so a birthday that falls tomorrow does not count
    // yet: 17 years and 364 days gives 17.
    val age = calculateAge(birthDate)
    return when {
        // Both bounds are inclusive: 12 maps to "ate_12", 13 through 17 map to "13_17", and 18
        // maps to "18_mais".
        age <= 12 -> "ate_12"
        age < 18 -> "13_17"
        else -> "18_mais"
    }
}
