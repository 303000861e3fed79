/*
 * A serializable pair of public, mutable key and value strings.
 */
package jp.co.evvetro.ppsdk.core.user_information_disclosure.entity;

import java.io.Serializable;

public final class DisclosureEntry implements Serializable {

    public String key;
    public String value;
}
