// Stand-in for the UMP SDK's UserMessagingPlatform: the consent info update succeeds, consent is
// not required and no form is available.
package com.google.android.ump

import android.app.Activity
import android.content.Context

object UserMessagingPlatform {

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = NotRequiredConsentInformation

    @JvmStatic
    fun loadConsentForm(
        context: Context,
        onConsentFormLoadSuccessListener: OnConsentFormLoadSuccessListener,
        onConsentFormLoadFailureListener: OnConsentFormLoadFailureListener
    ) {
        // The real SDK loads the form asynchronously and calls the success listener when one
        // exists; here failure is reported every time, before loadConsentForm returns.
        onConsentFormLoadFailureListener.onConsentFormLoadFailure(
            FormError(FORM_UNAVAILABLE, "No available form can be built.")
        )
    }

    fun interface OnConsentFormLoadSuccessListener {
        fun onConsentFormLoadSuccess(consentForm: ConsentForm)
    }

    fun interface OnConsentFormLoadFailureListener {
        fun onConsentFormLoadFailure(formError: FormError)
    }

    private const val FORM_UNAVAILABLE = 3

    private object NotRequiredConsentInformation : ConsentInformation {
        override val isConsentFormAvailable = false
        override val consentStatus = ConsentInformation.ConsentStatus.NOT_REQUIRED

        override fun requestConsentInfoUpdate(
            activity: Activity,
            params: ConsentRequestParameters,
            onConsentInfoUpdateSuccessListener: ConsentInformation.OnConsentInfoUpdateSuccessListener,
            onConsentInfoUpdateFailureListener: ConsentInformation.OnConsentInfoUpdateFailureListener
        ) {
            onConsentInfoUpdateSuccessListener.onConsentInfoUpdateSuccess()
        }
    }
}
