package com.games.poker.teenpatti.feature_texas;

public final class R {
}
