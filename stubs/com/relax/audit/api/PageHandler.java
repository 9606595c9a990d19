/*
 * Stand-in for the host program's com.relax.audit.api.PageHandler hook (not served by any registry).
 * The host app would register a listener that opens its own pages; nothing in this app sets it, so the
 * app runs with it null. A test or an embedding program may set one.
 */
package com.relax.audit.api;

public final class PageHandler {
    public static PageActionListener pageActionListener;

    private PageHandler() {
    }

    public interface PageActionListener {
        String getApkChannel();

        void launchPrivacyPolicy();

        void launchUserProtocol();

        void launchFeedbackPage();

        void launchMoreSettingPage();
    }
}
