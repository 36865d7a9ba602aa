package com.alvitor.app.data.profile

/** Catalogo fechado de avatares (emojis). */
val AVATAR_ICONS = listOf("⚽", "🥅", "🏃", "🥇", "🔥", "⭐", "🧤", "🛡️")
