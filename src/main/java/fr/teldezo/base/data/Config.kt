/*
 * Names the "config" preference slot holding an ApiConfig value.
 */
package fr.teldezo.base.data

import fr.teldezo.base.domain.config.ApiConfig

object Config: DefaultKey<ApiConfig>("config", ApiConfig::class.java)
