/*
 * Check-in content that names its check-in spot as a plain string.
 */
package jp.co.dalratix.omotenashiguidelib.contents;

public interface ICheckinContent extends IContent {

    String getCheckinSpot();

}
