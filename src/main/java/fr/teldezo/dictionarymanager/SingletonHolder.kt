/*
 * Lazily builds one value from the argument of the first call and caches it, so later calls ignore
 * their argument. Double-checked locking on a volatile field runs the creator only once.
 */
package fr.teldezo.dictionarymanager

open class SingletonHolder<out T : Any, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(arg)
                instance = created
                // Dropping the creator after use lets whatever it captured be collected.
                creator = null
                created
            }
        }
    }
}
