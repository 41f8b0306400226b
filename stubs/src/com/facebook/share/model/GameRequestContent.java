/*
 * Stand-in for the Facebook SDK's GameRequestContent: what a game request dialog sends.
 */
package com.facebook.share.model;

/**
 * This stub keeps only title, message and filters. The SDK's content also carries recipients,
 * suggestions, data, action type and object id.
 */
public final class GameRequestContent {
    public enum Filters {
        APP_NON_USERS
    }

    private final String mMessage;
    private final String mTitle;
    private final Filters mFilters;

    private GameRequestContent(Builder builder) {
        mMessage = builder.mMessage;
        mTitle = builder.mTitle;
        mFilters = builder.mFilters;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getTitle() {
        return mTitle;
    }

    public Filters getFilters() {
        return mFilters;
    }

    public static class Builder {
        private String mMessage;
        private String mTitle;
        private Filters mFilters;

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setFilters(Filters filters) {
            mFilters = filters;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
