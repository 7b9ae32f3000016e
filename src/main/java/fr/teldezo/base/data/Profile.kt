/*
 * Names the "profile" preference slot holding an AppProfile value.
 */
package fr.teldezo.base.data

import fr.teldezo.base.domain.user.my_account.AppProfile

object Profile: DefaultKey<AppProfile>("profile", AppProfile::class.java)
