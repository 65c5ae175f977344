/*
 * Provider that supplies no Reporter: it checks that the store is non-null and returns null, and
 * it is what CredentialsProvider.DEFAULT holds.
 */
package com.miratra.talvatra.repository.ssh;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import talvatra.CredentialsStore;
import talvatra.DialogDisplayer;
import talvatra.Reporter;

final class NullCredentialsProvider implements CredentialsProvider {

  @Override
  @Nullable
  public Reporter provide(@NotNull CredentialsStore settings, @Nullable DialogDisplayer dialogDisplayer) {
    if (settings == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    return null;
  }

}
