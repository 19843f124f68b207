/*
 * Stores the chosen theme in configRepository, then after a 200 ms pause applies the matching
 * AppCompat night mode inside coroutineScopeMain.
 */
package dallevik.features.home

import androidx.appcompat.app.AppCompatDelegate
import dallevik.common.DARK_THEME
import dallevik.common.LIGHT_THEME
import dallevik.common.coroutineScopeMain
import kotlinx.coroutines.delay

/**
 * A theme of true selects light (MODE_NIGHT_NO) and false selects dark (MODE_NIGHT_YES), so the
 * stored and applied values agree.
 */
suspend fun HomeFragment.applyThemeWithDelay(theme: Boolean){
    if(theme) {
        configRepository.setTheme(LIGHT_THEME)
    } else {
        configRepository.setTheme(DARK_THEME)
    }
    delay(200)
    coroutineScopeMain {
        if(theme) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
    }
}
