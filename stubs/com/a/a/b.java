// Stands in for the animator listener of an obfuscated outside animation library (not
// available): a(animator) is called when the animation ends.
package com.a.a;

public interface b {
    void a(t animator);
}
