/*
 * Models the player's states as a sealed hierarchy that can be written to and rebuilt from an
 * Android Parcel. Each singleton state writes one placeholder int, and its creator reads and
 * discards that int, then returns the shared object. Each data state writes its fields in a fixed
 * order, and its CREATOR reads them back in the same order. Nested VideoType and Error values are
 * written as parcelables and read with this class's class loader.
 */
package fr.teldezo.mediaplayer

import android.os.Parcel
import android.os.Parcelable
import fr.teldezo.mediaplayer.data.VideoType

sealed class PlayerState : Parcelable {
    object PlayerIdle: PlayerState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The int carries no data, but createFromParcel reads exactly this one int, so the
            // write and read positions in the parcel stay aligned.
            dest.writeInt(1)
        }
        @JvmField
        val CREATOR: Parcelable.Creator<PlayerIdle?> = object : Parcelable.Creator<PlayerIdle?> {
            override fun createFromParcel(`in`: Parcel): PlayerIdle? {
                `in`.readInt()
                // This returns the singleton instead of a new instance, so identity checks and
                // when-branches on PlayerIdle still match after unparcelling.
                return PlayerIdle
            }

            override fun newArray(size: Int): Array<PlayerIdle?> {
                return arrayOfNulls(size)
            }
        }

    }
    object PlayerBuffering: PlayerState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
        @JvmField
        val CREATOR: Parcelable.Creator<PlayerBuffering?> = object : Parcelable.Creator<PlayerBuffering?> {
            override fun createFromParcel(`in`: Parcel): PlayerBuffering? {
                `in`.readInt()
                return PlayerBuffering
            }

            // The array's entries start as null, which is why the element type is nullable.
            override fun newArray(size: Int): Array<PlayerBuffering?> {
                return arrayOfNulls(size)
            }
        }

    }
    data class PlayerReady(val isPlaying: Boolean): PlayerState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The flag is encoded as 1 or 0, and the reader treats any non-zero int as true.
            dest.writeInt(if (isPlaying) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PlayerReady> = object : Parcelable.Creator<PlayerReady> {
                override fun createFromParcel(`in`: Parcel): PlayerReady {
                    return PlayerReady(`in`.readInt() != 0)
                }

                override fun newArray(size: Int): Array<PlayerReady?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
    object PlayerEnded : PlayerState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
        @JvmField
        val CREATOR: Parcelable.Creator<PlayerEnded?> = object : Parcelable.Creator<PlayerEnded?> {
            override fun createFromParcel(`in`: Parcel): PlayerEnded? {
                `in`.readInt()
               return PlayerEnded
            }

            override fun newArray(size: Int): Array<PlayerEnded?> {
               return arrayOfNulls(size)
            }
        }

    }
    data class PlayerNext(
        val previousType: VideoType,
        val currentType: VideoType,
        val isPlaying: Boolean
    ): PlayerState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The write order must match the read order in createFromParcel: previous type, then
            // current type, then the playing flag.
            dest.writeParcelable(previousType, flags)
            dest.writeParcelable(currentType, flags)
            dest.writeInt(if (isPlaying) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PlayerNext> = object : Parcelable.Creator<PlayerNext> {
                override fun createFromParcel(`in`: Parcel): PlayerNext {
                    // The !! throws if a null parcelable is read. writeToParcel cannot write null
                    // here, because both fields are non-null types.
                    return PlayerNext(
                        `in`.readParcelable(PlayerNext::class.java.classLoader)!!,
                        `in`.readParcelable(PlayerNext::class.java.classLoader)!!,
                        `in`.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<PlayerNext?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
    data class PlayerError(val error: Error) : PlayerState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The nested payload's layout is defined by the error's own writeToParcel.
            dest.writeParcelable(error, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PlayerError> = object : Parcelable.Creator<PlayerError> {
                override fun createFromParcel(`in`: Parcel): PlayerError {
                    // The value read is cast to Error, so a parcel holding any other Parcelable
                    // type fails here with a ClassCastException.
                    return PlayerError(
                        `in`.readParcelable<Parcelable>(PlayerError::class.java.classLoader) as Error,
                    )
                }

                override fun newArray(size: Int): Array<PlayerError?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
