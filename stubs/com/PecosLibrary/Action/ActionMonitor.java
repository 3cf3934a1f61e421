// Stand-in for the engine's action monitor, handed to an action's work: it holds nothing.
package com.PecosLibrary.Action;

public class ActionMonitor {
}
