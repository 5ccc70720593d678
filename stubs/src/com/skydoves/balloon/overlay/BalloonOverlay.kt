// Stand-in for part of com.skydoves:balloon (not served by the registry): the overlay types the reader's
// first-run tutorial (it.taldalor.flipper.Flipper) passes to Balloon.Builder. Written from its callers.
package com.skydoves.balloon.overlay

/** Shape of the hole the overlay leaves around the anchor. */
abstract class BalloonOverlayShape

/** A rectangular hole, the anchor's bounds widened by the overlay padding. */
object BalloonOverlayRect : BalloonOverlayShape()

enum class BalloonOverlayAnimation { NONE, FADE }
