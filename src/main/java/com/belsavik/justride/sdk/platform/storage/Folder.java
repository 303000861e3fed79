package com.belsavik.justride.sdk.platform.storage;

import com.belsavik.justride.sdk.helpers.StringUtils;

public class Folder {
    /**
     * @return String the account based ticketing folder name
     */
    public static String getAccountBasedTicketingFolderName() {
        return StringUtils.convertBytesToString(new byte[]{});
    }

    /**
     * @return String the account folder name
     */
    public static String getAccountFolderName() {
        return StringUtils.convertBytesToString(new byte[]{});
    }

    /**
     * @return String the activations folder name
     */
    public static String getActivationsFolderName() {
        return StringUtils.convertBytesToString(new byte[]{});
    }

    /**
     * @return All data folders
     */
    public static String[] getAllDataFolders() {
        return new String[]{
                getAccountBasedTicketingFolderName(),
                getAccountFolderName(),
                getActivationsFolderName(),
                getAuthenticationFolderName(),
                getBrandDataFolderName(),
                getCredentialsFolderName(),
                getGuestFolderName(),
                getTicketsFolderName()
        };
    }

    /**
     * @return String the authentication folder name
     */
    public static String getAuthenticationFolderName() {
        return StringUtils.convertBytesToString(new byte[]{});
    }

    /**
     * @return String the brand data folder name
     */
    public static String getBrandDataFolderName() {
        return StringUtils.convertBytesToString(new byte[]{});
    }

    /**
     * @return String the credentials folder name
     */
    public static String getCredentialsFolderName() {
        return StringUtils.convertBytesToString(new byte[]{});
    }

    /**
     * @return String the guest folder name
     */
    public static String getGuestFolderName() {
        return StringUtils.convertBytesToString(new byte[]{});
    }

    /**
     * @return String the JustRide SDK folder name
     */
    public static String getJustrideFolderName() {
        return StringUtils.convertBytesToString(new byte[]{});
    }

    /**
     * @return String the keys folder name
     */
    public static String getKeysFolderName() {
        return StringUtils.convertBytesToString(new byte[]{});
    }

    /**
     * @return String the tickets folder name
     */
    public static String getTicketsFolderName() {
        return StringUtils.convertBytesToString(new byte[]{});
    }

}
