package com.games.poker.teenpatti.feature_online_bet;

public final class R {
}
