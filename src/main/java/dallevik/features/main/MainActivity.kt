/*
 * Hosts the app's navigation container and runs the consent flow of Google's User Messaging
 * Platform each time it is created. onCreate restores state, inflates the layout, then calls
 * consentRequest. That request's success listener calls loadForm only when a form is available,
 * and loadForm shows the form only while consent is still required. Pressing back on the home
 * destination finishes the activity instead of navigating.
 */
package dallevik.features.main

import android.os.Bundle
import androidx.navigation.findNavController
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentInformation.OnConsentInfoUpdateFailureListener
import com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadFailureListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.belvetec.ang.R
import com.belvetec.ang.databinding.ActivityMainBinding
import dallevik.base.BaseActivity
import dallevik.base.BaseActivity.Companion.restartToken
import dallevik.common.RESTART_TOKEN
import dallevik.common.STATE

class MainActivity : BaseActivity() {

    private lateinit var binding:ActivityMainBinding
    private lateinit var firebaseAnalytics:FirebaseAnalytics
    /**
     * Assigned in consentRequest before the update request starts, so the success listener and
     * loadForm can read it when they run.
     */
    private lateinit var consentInformation: ConsentInformation
    /**
     * Holds the form handed back by loadForm and is read only inside the load callback that
     * assigns it.
     */
    private lateinit var consentForm: ConsentForm

    override fun onCreate(savedInstanceState: Bundle?) {
        // When the system gives no saved state, a bundle passed in the launching intent under
        // "saved_state" is used instead, but only when BaseActivity.recreate of this process put it
        // there, so another app's launching intent cannot supply the restored state.
        super.onCreate(if (savedInstanceState == null && intent.getStringExtra(RESTART_TOKEN) == restartToken){intent.getBundleExtra(STATE)}else{savedInstanceState})
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs on every creation, including recreation. Whether a form appears is left to the
        // platform's reported availability and consent status.
        consentRequest()
    }

    override fun onBackPressed() {
        val navController = this.findNavController(R.id.fragmentContainerView)
        // With no current destination, or any destination other than home, the default back
        // handling runs.
        navController.currentDestination?.let {
            if (it.id == R.id.homeFragment){
                // Finishing here ends the activity from the home screen even if other entries
                // remain below it in the back stack.
                finish()
            }else{
                super.onBackPressed()
            }
        } ?: super.onBackPressed()
    }

    private val consentInfoUpdateSuccessListener = OnConsentInfoUpdateSuccessListener{
        // Only loads a form when the platform reports one is available for this user; otherwise
        // the flow stops here.
        if (consentInformation.isConsentFormAvailable) {
            loadForm()
        }
    }

    private val loadFormFailureListener = OnConsentFormLoadFailureListener {
    }

    private val consentInfoUpdateFailureListener = OnConsentInfoUpdateFailureListener {
    }

    private fun consentRequest(){
        val params = ConsentRequestParameters
            .Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            consentInfoUpdateSuccessListener,
            consentInfoUpdateFailureListener)
    }

    private fun loadForm(){
        UserMessagingPlatform.loadConsentForm(
            this,
            {
                consentForm = it
                // A loaded form is shown only when the status is REQUIRED, so users whose consent
                // is already obtained or not required see nothing.
                if(consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                    consentForm.show(this) {

                    }
                }
            },
            loadFormFailureListener
        )
    }

}
