/*
 * Names the "language" preference slot holding an ApiLanguage value.
 */
package fr.teldezo.base.data

import fr.teldezo.base.domain.language.ApiLanguage

object Language : DefaultKey<ApiLanguage>("language", ApiLanguage::class.java)
