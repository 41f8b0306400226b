package com.games.poker.teenpatti.feature_rummy;

public final class R {
}
