package fr.teldezo.dictionarymanager

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One translated text: the dictionary's key and the value shown for it.
 */
@Entity(tableName = "dictionary")
data class EntityDictionary(
    @PrimaryKey
    @ColumnInfo(name = "key")
    val key: String,
    @ColumnInfo(name = "value")
    val value: String?
)
