package com.anythink.core.api;

/** Stand-in for the TopOn SDK's app-download callback; the stand-in never calls it. */
public interface ATAppDownloadListener {
}
