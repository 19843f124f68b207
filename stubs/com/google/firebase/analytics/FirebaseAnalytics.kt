// Stand-in for Firebase Analytics' FirebaseAnalytics (the type only: the app logs no events).
package com.google.firebase.analytics

class FirebaseAnalytics private constructor()
