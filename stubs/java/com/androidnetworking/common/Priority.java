/*
 * Replacement for Fast Android Networking (com.androidnetworking): request priority. Downloads
 * here run one at a time in order, so the priority is accepted and not used.
 */
package com.androidnetworking.common;

/** Request priority. */
public enum Priority { LOW, MEDIUM, HIGH, IMMEDIATE }
