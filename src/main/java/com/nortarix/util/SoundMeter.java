package com.nortarix.util;

/**
 * A sound level meter; Perfect_publish names the type only and records through Mp3EncodeClient.
 */
public class SoundMeter {
}
