package dallevik.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import dallevik.repository.config.ConfigDatabase
import dallevik.repository.servers.ServersDatabase

abstract class AppDatabase : RoomDatabase() {

    abstract fun serversDao(): ServersDatabase

    abstract fun configDao(): ConfigDatabase

    companion object {
        var INSTANCE: AppDatabase? = null

        /**
         * Returns the stored instance, which is non-null after the first call.
         */
        fun createDB(context: Context): AppDatabase? {
            if (INSTANCE == null) {
                synchronized(AppDatabase::class.java) {
                    // Built once and kept in INSTANCE so later calls share one "dallevik_db"
                    // connection; main-thread queries are allowed, so DAO calls need no background
                    // thread.
                    INSTANCE = Room.databaseBuilder(
                        context,
                        AppDatabase::class.java, "dallevik_db"
                    ).allowMainThreadQueries().build()
                }
            }
            return INSTANCE
        }
    }


}
