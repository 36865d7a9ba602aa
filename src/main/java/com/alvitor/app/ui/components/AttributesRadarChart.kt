/*
 * Draws a five-axis radar chart of attribute scores on a square Compose Canvas. `labels` and
 * `values` are parallel lists, so entry i of each must describe the same axis. The local `point`
 * helper turns an axis index and a fraction of the radius into canvas coordinates. Every layer is
 * built from it: grid rings, spokes, the value polygon and the labels. Drawing order sets the
 * stacking, so grid and spokes sit underneath, the filled polygon goes on top of them, and the
 * outline and labels come last.
 */
package com.alvitor.app.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import com.alvitor.app.ui.theme.chalkLine
import com.alvitor.app.ui.theme.night
import com.alvitor.app.ui.theme.pitch
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun AttributesRadarChart(
    velocidade: Int,
    passe: Int,
    chute: Int,
    defesa: Int,
    psicologico: Int,
    modifier: Modifier = Modifier
) {
    val labels = listOf(
        "Velocidade",
        "Passe",
        "Chute",
        "Defesa",
        "Psicológico"
    )

    val values = listOf(
        velocidade,
        passe,
        chute,
        defesa,
        psicologico
    )

    // The measurer is remembered across recompositions, but `measure` still runs for each label on
    // every draw pass.
    val textMeasurer = rememberTextMeasurer()
    val labelStyle = TextStyle(
        color = night,
        fontSize = MaterialTheme.typography.labelLarge.fontSize
    )

    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(1f),
        contentAlignment = Alignment.Center
    ) {
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
        ) {
            val center = Offset(size.width / 2f, size.height / 2f)

            // The plot uses only 0.62 of half the shorter side, leaving margin for labels placed
            // at 1.28 times the radius. That puts label centres at about 0.79 of the half-size,
            // inside the canvas.
            val radius = size.minDimension / 2f * 0.62f

            val totalAxes = values.size
            // With five axes the step is 2π/5, which puts the axes 72 degrees apart.
            val angleStep = (2 * Math.PI) / totalAxes

            // First axis points straight up
            val angleStart = -Math.PI / 2.0

            // For example, index 0 with scale 0.5 gives the angle -π/2, so the point is `center.y
            // - radius*0.5`, straight above the centre, because canvas y grows downward.
            fun point(index: Int, scale: Float): Offset {
                val angle = angleStart + (angleStep * index)

                return Offset(
                    x = center.x + (radius * scale * cos(angle)).toFloat(),
                    y = center.y + (radius * scale * sin(angle)).toFloat()
                )
            }

            // These are four concentric pentagons at quarter fractions of the full radius,
            // matching the values 25, 50, 75 and 100.
            val levels = listOf(0.25f, 0.5f, 0.75f, 1f)

            levels.forEach { level ->
                val gridPath = Path()

                val firstPoint = point(0, level)
                gridPath.moveTo(firstPoint.x, firstPoint.y)

                for (index in 1 until totalAxes) {
                    val pathPoint = point(index, level)
                    gridPath.lineTo(pathPoint.x, pathPoint.y)
                }

                gridPath.close()

                drawPath(
                    path = gridPath,
                    color = chalkLine,
                    style = Stroke(width = 1.dp.toPx())
                )
            }

            for (index in 0 until totalAxes) {
                drawLine(
                    color = chalkLine,
                    start = center,
                    end = point(index, 1f),
                    strokeWidth = 1.dp.toPx(),
                    cap = StrokeCap.Round
                )
            }

            val radarPath = Path()

            for (index in 0 until totalAxes) {
                // Clamping keeps the polygon within the outer ring. A value of 130 draws as 100,
                // reaching the ring, and -5 draws as 0, at the centre. Dividing by `100f` avoids
                // integer division, so 73 gives 0.73.
                val normalizedValue = values[index].coerceIn(0, 100)
                val scale = normalizedValue / 100f
                val radarPoint = point(index, scale)

                if (index == 0) {
                    radarPath.moveTo(radarPoint.x, radarPoint.y)
                } else {
                    radarPath.lineTo(radarPoint.x, radarPoint.y)
                }
            }

            radarPath.close()

            // The translucent fill is drawn first and the opaque stroke over the same path, so the
            // edge stays crisp.
            drawPath(
                path = radarPath,
                color = pitch.copy(alpha = 0.25f)
            )

            drawPath(
                path = radarPath,
                color = pitch,
                style = Stroke(width = 2.dp.toPx())
            )

            for (index in 0 until totalAxes) {
                val labelPoint = point(index, 1.28f)

                val labelLayout = textMeasurer.measure(
                    text = labels[index],
                    style = labelStyle
                )

                // Subtracting half the measured size centres each label on its point outside the
                // outer ring.
                drawText(
                    textLayoutResult = labelLayout,
                    topLeft = Offset(
                        x = labelPoint.x - labelLayout.size.width / 2f,
                        y = labelPoint.y - labelLayout.size.height / 2f
                    )
                )
            }
        }
    }
}
