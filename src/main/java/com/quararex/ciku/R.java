package com.quararex.ciku;

public final class R {
}
