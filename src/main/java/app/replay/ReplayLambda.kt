/*
 * Packs three unrelated callbacks into one function object, picked by kind and fed the two
 * captured values first and second plus the call argument. Kind 0 takes a blur node and works out
 * the rectangles it covers: one per text line for text nodes, or else its whole bounds. It maps
 * each rectangle through the session matrix and copies those pixels from the session screenshot
 * into the bitmap held in second. Kind 1 stores a built stack on a monitor record, turning any
 * failure into a null stack. Any other kind reports a cause to a handler, then closes an actor's
 * queue and fails every update still waiting in it.
 */
package app.replay

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.text.Layout
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.tencent.rmonitor.looper.MonitorInfo
import app.dispatch.DispatchTask
import app.datastore.SimpleActor
import app.datastore.UpdateMessage
import looper.StackMonitor
import node.BlurLayoutNode
import node.BlurRunnable
import java.util.ArrayList
import java.util.concurrent.CancellationException

class ReplayLambda(
    private val first: Any?,
    private val kind: Int,
    private val second: Any?
) : (Any?) -> Any {

    /**
     * Kind 0 yields a Boolean, and the other kinds yield Unit. Kind 0 returns false only when the
     * node has no bounds; it returns true in every other case, including when the node is skipped.
     */
    override operator fun invoke(argument: Any?): Any {
        return when (kind) {
            0 -> {
                // Copies the node's masked regions from the screenshot into the target bitmap
                val runnable = argument as BlurRunnable
                var branch = true
                // Nodes with enabled set, or with a zero or negative width or height, copy nothing
                // and still return true.
                if (!runnable.enabled && runnable.width > 0 && runnable.height > 0) {
                    val bounds: Rect = runnable.bounds ?: return false
                    // The pair holds the rectangles to copy and a color; nodes that are not
                    // BlurLayoutNode use only their bounds and black.
                    val pair: Pair<List<Rect>, Int?> = if (runnable is BlurLayoutNode) {
                        val layoutRef = runnable.textLayout
                        var overrideColor: Int? = null
                        if (layoutRef != null) {
                            val layout = layoutRef.value as Layout
                            if (layout.getText() is Spanned) {
                                val spanned = layout.getText() as Spanned
                                val spans = spanned.getSpans(
                                    0,
                                    layout.getText().length,
                                    ForegroundColorSpan::class.java
                                )
                                var span: ForegroundColorSpan? = null
                                var widest = Int.MIN_VALUE
                                // The color of the longest foreground span wins
                                for (candidate in spans) {
                                    val start = (layout.getText() as Spanned)
                                        .getSpanStart(candidate)
                                    val end = (layout.getText() as Spanned).getSpanEnd(candidate)
                                    // Spans whose start or end is -1 are skipped. When two spans
                                    // are equally long the earlier one in the array is kept, since
                                    // only a strictly greater length replaces it.
                                    if (start != -1 && end != -1) {
                                        val length = end - start
                                        if (length > widest) {
                                            span = candidate
                                            widest = length
                                        }
                                    }
                                }
                                // ORing with -0x1000000 forces full alpha, so 0x00FF0000 becomes
                                // 0xFFFF0000. With no usable span the result is null and the
                                // node's dominantColor is used below.
                                overrideColor = span?.getForegroundColor()?.or(-0x1000000)
                            }
                            if (overrideColor == null) {
                                overrideColor = runnable.dominantColor
                            }
                        } else {
                            overrideColor = runnable.dominantColor
                        }
                        // Without a text layout the node is copied as a single rectangle covering
                        // its bounds.
                        val rects = if (layoutRef == null) {
                            listOf(bounds)
                        } else {
                            // One rectangle per visible text line
                            val collected: ArrayList<Rect> = ArrayList<Rect>()
                            val layout = layoutRef.value as Layout
                            val lines = layout.getLineCount()
                            for (line in 0..<lines) {
                                val left =
                                    layout.getPrimaryHorizontal(layout.getLineStart(line)).toInt()
                                val dropped = layout.getEllipsisCount(line)
                                var visibleEnd = layout.getLineVisibleEnd(line)
                                // For an ellipsized line the end offset moves back by the ellipsis
                                // count and then forward one, so the measured right edge reaches
                                // one character past the kept text.
                                var right = layout.getPrimaryHorizontal(
                                    visibleEnd - dropped + (if (dropped > 0) 1 else 0)
                                ).toInt()
                                // A right edge of 0 at a non-zero offset is treated as unmeasured.
                                // The position of the previous character plus one pixel is used
                                // instead.
                                if (right == 0 && visibleEnd > 0) {
                                    visibleEnd--
                                    right =
                                        layout.getPrimaryHorizontal(visibleEnd).toInt() + 1
                                }
                                val top = layout.getLineTop(line)
                                val bottom = layout.getLineBottom(line)
                                val cell = Rect()
                                // Line positions are relative to the layout, so the node's bounds
                                // origin and its left and top padding are added; each cell keeps
                                // the line's own width and height.
                                cell.left = bounds.left + runnable.paddingLeft + left
                                cell.right = cell.left + (right - left)
                                cell.top = bounds.top + runnable.paddingTop + top
                                cell.bottom = cell.top + (bottom - top)
                                collected.add(cell)
                            }
                            collected
                        }
                        Pair(
                            rects,
                            overrideColor
                        )
                    } else {
                        Pair(
                            listOf(bounds),
                            Color.BLACK
                        )
                    }
                    val slices: List<Rect> = pair.first
                    @Suppress("UNUSED_VARIABLE") val masterColor = pair.second as Int
                    for (segment in slices) {
                        val holder = first as DispatchTask
                        val request = holder.payload as BlurRequest
                        val host = request.session.state as BlurState
                        val source = host.screenshot
                        val mapping = host.matrix
                        val mapped = RectF(segment)
                        // The matrix carries node coordinates into screenshot coordinates, and
                        // round() snaps the mapped rectangle to whole pixels.
                        mapping.mapRect(mapped)
                        val target = Rect()
                        mapped.round(target)
                        val dest = second as Bitmap
                        if (source.isMutable && dest.isMutable) {
                            // Clamping keeps the copy inside both bitmaps. For example, a target
                            // of (-5, 10, 1200, 60), a 1080-wide screenshot and a 1000-wide
                            // destination give (0, 10, 1000, 60).
                            val sx1 = target.left.coerceAtLeast(0)
                            val sy1 = target.top.coerceAtLeast(0)
                            val sx2 = target.right.coerceAtMost(source.getWidth())
                                .coerceAtMost(dest.getWidth())
                            val sy2 = target.bottom.coerceAtMost(source.getHeight())
                                .coerceAtMost(dest.getHeight())
                            // A rectangle that clamps to zero or negative width or height is
                            // skipped without drawing.
                            if (sx2 - sx1 > 0 && sy2 - sy1 > 0) {
                                // The source and destination rectangles are identical, so each
                                // pixel lands at the same position in the destination bitmap.
                                Canvas(dest)
                                    .drawBitmap(
                                        source,
                                        Rect(sx1, sy1, sx2, sy2),
                                        Rect(sx1, sy1, sx2, sy2),
                                        null
                                    )
                            }
                        } else {
                            // An immutable bitmap ends the whole call with this exception, so
                            // later segments are not copied.
                            throw IllegalArgumentException("Both bitmaps must be mutable")
                        }
                    }
                    branch = true
                }
                branch
            }

            1 -> {
                val paths = argument as List<*>
                // second is the record that receives the stack, first is the monitor that builds
                // it, and argument is the path list.
                val crash = second as MonitorInfo
                try {
                    val owner = first as StackMonitor
                    crash.setFullStack(StackMonitor.buildFullStack(owner, paths))
                } catch (e: Throwable) {
                    crash.setFullStack(null)
                }
                Unit
            }

            else -> {
                // Closes the message queue and fails every pending update with the cause
                val cause = argument as Throwable?
                @Suppress("UNCHECKED_CAST")
                val handler = first as (Throwable?) -> Unit
                // The handler is told of the cause before the queue closes, so it runs even when
                // no update is pending.
                handler.invoke(cause)
                val holder = second as SimpleActor
                holder.messageQueue.close(cause)
                var handled: Unit?
                do {
                    val received = holder.messageQueue.tryReceive()
                    // A failed or closed result counts as nothing received and ends the loop.
                    val message = received.getOrNull()
                    handled = null
                    if (message != null) {
                        val update = message as UpdateMessage
                        val error = cause
                            ?: CancellationException("DataStore scope was cancelled before updateData could complete")
                        update.ack.completeExceptionally(error)
                        handled = Unit
                    }
                } while (handled != null)
                Unit
            }
        }
    }
}
