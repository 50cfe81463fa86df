/*
 * Graph entry point; ScreenComponent's implementation returns a newly built ScreenViewModel on
 * each call.
 */
package calrivik;

public interface ScreenViewModelProvider {
    ScreenViewModel screenViewModel();
}
