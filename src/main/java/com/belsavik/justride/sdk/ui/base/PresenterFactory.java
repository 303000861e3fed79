package com.belsavik.justride.sdk.ui.base;

/**
 * A factory of screen presenters, registered in the service locator under its own class so that
 * UiElements can hand it out.
 */
public interface PresenterFactory {
}
