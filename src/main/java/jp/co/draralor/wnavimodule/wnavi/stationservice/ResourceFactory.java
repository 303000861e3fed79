/*
 * Maps a station service id string to the drawable used as its icon, both in list rows and in the
 * details header. Matching is exact and case-sensitive, and "etc" and any unknown id both fall
 * back to the generic others icon.
 */
package jp.co.draralor.wnavimodule.wnavi.stationservice;

import jp.co.draralor.wnavimodule.R;

class ResourceFactory {
    static int getServiceIconFromName(String serviceName) {
        int drawableResId;
        // A null serviceName throws NullPointerException here, because a switch on a String calls
        // hashCode on it.
        switch (serviceName) {
            case "locker" : drawableResId = R.drawable.service_coin_locker;                     break;
            case "smoke" : drawableResId = R.drawable.service_smoking_area;                     break;
            case "toilet" : drawableResId = R.drawable.service_toilet;                          break;
            case "book" : drawableResId = R.drawable.service_book_store;                        break;
            case "cafe" : drawableResId = R.drawable.service_cafe;                              break;
            case "sweets" : drawableResId = R.drawable.service_sweets;                          break;
            case "bank" : drawableResId = R.drawable.service_atm_bank;                          break;
            case "taxi" : drawableResId = R.drawable.service_taxi;                              break;
            case "photo" : drawableResId = R.drawable.service_photo_booth;                      break;
            case "beauty" : drawableResId = R.drawable.service_beauty;                          break;
            case "conveni" : drawableResId = R.drawable.service_convenience_store;              break;
            case "restaurant" : drawableResId = R.drawable.service_restaurants;                 break;
            case "etc" : drawableResId = R.drawable.service_others;                             break;
            case "medical" : drawableResId = R.drawable.service_hospital_pharmacy;              break;
            case "commerce" : drawableResId = R.drawable.service_commerical_building;           break;
            // A new service id needs its own case here; until it has one, it gets service_others.
            default : drawableResId = R.drawable.service_others;                                break;
        }
        return drawableResId;
    }
}
