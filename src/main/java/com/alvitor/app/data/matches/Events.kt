package com.alvitor.app.data.matches

/** Rotulos legiveis para os `kind` do tap-events. */
val TAP_EVENT_LABELS: Map<String, String> =
    mapOf(
        "toque_na_bola" to "Toque na Bola",
        "passe_certo" to "Passe Certo",
        "passe_errado" to "Passe Errado",
        "finalizacao" to "Finalização",
        "desarme_recuperacao" to "Desarme/Recuperação",
        "perda_de_bola" to "Perda de Bola",
    )

/** Rotulos dos motivos fixos dos eventos da partida, por slug. */
private val MOTIVE_LABELS: Map<String, String> =
    mapOf(
        "livre" to "Livre",
        "marcado_de_perto" to "Marcado de perto",
        "em_movimento" to "Em movimento/corrida",
        "boa_leitura_de_espaco" to "Boa leitura de espaço",
        "decisao_rapida_sob_pressao" to "Decisão rápida sob pressão",
        "movimentacao_certa_do_colega" to "Movimentação certa do colega",
        "pressao_do_adversario" to "Pressão do adversário",
        "erro_tecnico_execucao" to "Erro técnico (execução)",
        "decisao_precipitada" to "Decisão precipitada/má leitura",
        "posicionamento_certo" to "Posicionamento certo",
        "bom_chute_tecnica" to "Bom chute (técnica)",
        "aproveitou_erro_adversario" to "Aproveitou erro do adversário",
        "antecipacao_leitura" to "Antecipação/leitura de jogada",
        "erro_do_adversario" to "Erro do adversário",
        "cobertura_tatica" to "Cobertura tática (ajuda do time)",
        "erro_tecnico_dominio" to "Erro técnico (domínio/condução)",
    )

/** Rotulo do motivo; cai no slug cru se for desconhecido. */
fun motiveLabel(slug: String): String = MOTIVE_LABELS[slug] ?: slug
