// Stand-in for playerAnimator's FirstPersonMode: how an animation shows in first person.
package dev.kosmx.playerAnim.api.firstPerson;

/**
 * Only NONE; the library has more modes.
 */
public enum FirstPersonMode {
    NONE
}
