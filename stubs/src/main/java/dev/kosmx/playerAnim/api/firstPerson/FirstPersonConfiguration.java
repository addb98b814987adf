// Stand-in for playerAnimator's FirstPersonConfiguration: first-person settings (none here).
package dev.kosmx.playerAnim.api.firstPerson;

/**
 * Empty, unlike the library's, which holds arm and item visibility flags.
 */
public class FirstPersonConfiguration {
}
