/*
 * Callback through which sound pages ask their host to start or stop playback.
 */
package com.pririrel.victory;

public interface ListAdapterListner 
{
	void registerSoundToPlay(int soundIndex);
	void stopSound();
}
