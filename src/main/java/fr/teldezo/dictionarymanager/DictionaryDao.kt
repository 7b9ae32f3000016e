/*
 * Room access to the dictionary table of key/value strings. Inserts overwrite any row whose key
 * clashes, and each key lookup returns at most one row.
 */
package fr.teldezo.dictionarymanager

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import androidx.room.Update

@Dao
interface DictionaryDao {

    @Insert(onConflict = REPLACE)
    fun add(entityDictionary: EntityDictionary)

    @Insert(onConflict = REPLACE)
    fun addAll(entityDictionary: List<EntityDictionary>)

    @Delete
    fun delete(entityDictionary: EntityDictionary)

    /**
     * Removes every row whose key matches, using IS where = would also work for a non-null
     * argument.
     */
    @Query("DELETE from dictionary WHERE `key` is :key")
    fun deleteFromKey(key : String)

    @Query("DELETE from dictionary")
    fun deleteAll()

    @Update(onConflict = REPLACE)
    fun update(entityDictionary: EntityDictionary)

    /**
     * Returns null when no row has the key, which lets Context.getString fall back to resources.
     */
    @Query("SELECT value FROM dictionary WHERE `key` is :key LIMIT 1")
    fun getValue(key : String) : String?

    @Query("SELECT * FROM dictionary WHERE `key` is :key LIMIT 1")
    fun getObjectByKey(key : String) : EntityDictionary?

}
