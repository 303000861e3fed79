/*
 * Models one floor of a floor guide, read from the keys name, description, facilities and tenants.
 * It holds a plain name, a localized description, facility entries as strings and the floor's
 * Tenant records. Nothing is resolved or copied, and each getter returns the value bound by the
 * private constructor.
 */
package jp.co.dalratix.omotenashiguidelib.assets;

import java.util.List;

import jp.co.dalratix.omotenashiguidelib.LocalizableString;
import jp.co.dalratix.omotenashiguidelib.contents.IFloor;

import com.fasterxml.jackson.annotation.JsonProperty;

class Floor implements IFloor {
    private final String name;
    private final LocalizableString localizableDescription;
    private final List<String> facilities;
    private final List<Tenant> tenants;

    private Floor(@JsonProperty("name") String name,
                  @JsonProperty("description") LocalizableString localizableDescription,
                  @JsonProperty("facilities") List<String> facilities,
                  @JsonProperty("tenants") List<Tenant> tenants) {
        this.name = name;
        this.localizableDescription = localizableDescription;
        this.facilities = facilities;
        this.tenants = tenants;
    }

    @Override
    public List<String> getFacilities() {
        return facilities;
    }

    @Override
    public LocalizableString getLocalizableDescription() {
        return localizableDescription;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<Tenant> getTenants() {
        return tenants;
    }
}
