package com.anythink.core.api;

/** Stand-in for the TopOn SDK's ad-source status callback; the stand-in never calls it. */
public interface ATAdSourceStatusListener {
}
