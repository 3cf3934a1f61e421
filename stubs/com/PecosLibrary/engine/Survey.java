// Stand-in for the tomography engine's survey: it holds nothing.
package com.PecosLibrary.engine;

public class Survey {
}
