package jp.evvetro.android

/** A beacon visit the SDK reports to the app through PPSdkApiReceiver (arrive, sighting, depart). */
class PPiBeaconVisit
