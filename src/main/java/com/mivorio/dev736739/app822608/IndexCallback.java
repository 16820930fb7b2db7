/*
 * A single-method callback that passes an int position to its implementer.
 */
package com.mivorio.dev736739.app822608;

public interface IndexCallback {
  void onIndex(int position);
}
