package com.games.poker.teenpatti.feature_casino_war;

public final class R {
}
