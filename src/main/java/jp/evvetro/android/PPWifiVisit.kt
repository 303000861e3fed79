package jp.evvetro.android

/** A Wi-Fi visit the SDK reports to the app through PPSdkApiReceiver (arrive, sighting, depart). */
class PPWifiVisit
