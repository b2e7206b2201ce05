/*
 * Empty class that declares no fields or methods, only its name.
 */
package com.ixvofen.stickermaker;

public class DataBindingInfo {
}
