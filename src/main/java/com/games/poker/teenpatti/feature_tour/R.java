package com.games.poker.teenpatti.feature_tour;

public final class R {
}
