/*
 * Supplies a Reporter for a credentials store and an optional dialog displayer; DEFAULT answers
 * null for any non-null store.
 */
package com.miratra.talvatra.repository.ssh;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import talvatra.CredentialsStore;
import talvatra.DialogDisplayer;
import talvatra.Reporter;

public interface CredentialsProvider {

  public static final CredentialsProvider DEFAULT = new NullCredentialsProvider();

  @Nullable
  public Reporter provide(@NotNull CredentialsStore settings, @Nullable DialogDisplayer dialogDisplayer) throws IOException;

}
