package com.games.poker.teenpatti.feature_deluxe;

public final class R {
}
