/*
 * Draws an animated mechanical clock with OpenGL ES 1.x as 45 textured sprites, each turned by an
 * angle worked out from the current time. loadTexture uploads bitmaps into texture slots and sizes
 * the sprites that share each slot, setLayout chooses one of two sets of per-sprite offsets, and
 * setColor stores each sprite's tint. updateAndDraw reads the clock into the time fields,
 * recomputes the angles array and then binds, places, rotates and draws one sprite in its colour.
 * drawSprite reuses the stored time and angles to draw the same sprite as a half-transparent black
 * shadow with a small extra offset, so it reflects the last updateAndDraw call. metrics and
 * textureIds must be filled before loadTexture, and loadTexture must run before drawing, because
 * the sprite widths it records feed the shadow offset.
 */
package app.clock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.DisplayMetrics;

import java.util.Calendar;

import javax.microedition.khronos.opengles.GL10;

/**
 * Arrays here are indexed by sprite number 0-44, except textureIds, which holds 24 texture slots;
 * the switch at the start of both draw methods maps each sprite number to its slot, and several
 * sprites share one slot.
 */
public final class ClockRenderer {

    /**
     * When true, updateAndDraw recomputes every angle from the time; when false it updates only
     * angles[39] and angles[40], and the other entries keep whatever they last held, which is 0
     * until a smooth update has run.
     */
    public boolean smoothMotion;
    public boolean enabled;
    /**
     * Replaced by a fresh Calendar.getInstance() on every updateAndDraw call, and the time fields
     * below are copied from it there; drawSprite reads those fields without refreshing them.
     */
    public Calendar calendar;
    // 0-999
    public int millis;
    // 0-59
    public int seconds;
    // 0-59
    public int minutes;
    // 0-11
    public int hours12;
    // 1-366
    public int dayOfYear;
    /**
     * Read only by loadTexture; it must be set before the first texture load. The longer screen
     * side decides whether bitmaps are halved.
     */
    public DisplayMetrics metrics;
    /**
     * Added to each sprite's x offset before that offset is multiplied by the sprite's scale, so
     * its on-screen effect grows with scale: shift 0.1 on a sprite of scale 2 moves it 0.2.
     */
    public float shift;
    public Sprite backdrop;
    public int[] cachedIds;
    public int lodLevel;
    /**
     * Read only inside loadTexture when scales are assigned, so changing it later does not affect
     * sprites whose textures are already loaded.
     */
    public boolean halfScale;
    /**
     * Written by setLayout and read by updateAndDraw, where it changes the angles of sprites 10,
     * 11 and 15 as well as the offsets.
     */
    public boolean altLayout;
    /**
     * Z translation for every sprite, multiplied by the sprite's scale. The usePositive path uses
     * depth * 9/16 instead, so the default -2 becomes -1.125 before scaling.
     */
    public float depth = -2f;

    /**
     * Rotation about z in degrees, one entry per sprite. updateAndDraw writes these values and
     * both draw methods read them. Several entries are copies of one another, so sprites drawn
     * with them turn together.
     */
    public final float[] angles = new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0};

    /**
     * GL texture names, one per slot 0-23. Each slot is referenced by the sprite-to-texture
     * switch, so all 24 must hold uploaded textures before any sprite is drawn.
     */
    public final int[] textureIds = new int[24];
    public boolean initialized = false;
    /**
     * Together with looping, this picks how angles[39] swings and how its shadow shifts. animated
     * without looping gives one swing out and back per second; animated with looping uses three
     * windows of about 333 ms; not animated gives one sweep per second that reverses each second.
     */
    public boolean animated = true;
    public boolean looping = true;
    /**
     * Filled by the constructor, so entries are never null. loadTexture sets their width and
     * scale, and setColor sets their colour.
     */
    public final Sprite[] sprites = new Sprite[45];
    // Per-sprite base offsets, one entry per sprite index
    public final float[] baseX;
    /**
     * setLayout writes indices 0-40 and 42 only, so entries 41, 43 and 44 in both arrays keep the
     * 0 they were allocated with.
     */
    public final float[] baseY;

    /**
     * Every sprite slot is filled before anything else, so later code can index sprites without
     * null checks.
     */
    public ClockRenderer() {
        for (int i = 0; i < 45; i++) {
            sprites[i] = new Sprite();
        }
        // Both offset arrays must be allocated before setLayout runs, because it writes straight
        // into them.
        baseX = new float[45];
        baseY = new float[45];
        // Starts with the default layout, which also leaves altLayout false.
        setLayout(false);
    }

    // Draws one sprite as a translucent black silhouette with a small offset
    public final void drawSprite(GL10 gl, boolean usePositive, int spriteIndex) {
        // Binds the texture slot for this sprite; the mapping must match the one in updateAndDraw
        // so each shadow uses the same image as its coloured sprite. For example, sprites 0, 1,
        // 27, 32 and 42 all use slot 0.
        switch (spriteIndex) {
            case 0:
            case 1:
            case 27:
            case 32:
            case 42:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
                break;
            case 2:
            case 33:
            case 38:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[1]);
                break;
            case 3:
            case 35:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[3]);
                break;
            case 4:
            case 5:
            case 19:
            case 29:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[4]);
                break;
            case 6:
            case 7:
            case 13:
            case 23:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[2]);
                break;
            case 8:
            case 16:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[7]);
                break;
            case 9:
            case 22:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[8]);
                break;
            case 10:
            case 11:
            case 15:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[6]);
                break;
            case 12:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[11]);
                break;
            case 14:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[9]);
                break;
            case 17:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[12]);
                break;
            case 18:
            case 34:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[10]);
                break;
            case 20:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[23]);
                break;
            case 21:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[5]);
                break;
            case 24:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[13]);
                break;
            case 25:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[14]);
                break;
            case 26:
            case 28:
            case 37:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[15]);
                break;
            case 30:
            case 31:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[16]);
                break;
            case 36:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[17]);
                break;
            case 39:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[18]);
                break;
            case 40:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[19]);
                break;
            case 41:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[20]);
                break;
            case 43:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[21]);
                break;
            case 44:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[22]);
                break;
            // Index numbers outside the mapping bind nothing, so the previously bound texture
            // stays; any index above 44 then fails at the baseX/baseY lookup with
            // ArrayIndexOutOfBoundsException.
            default:
                break;
        }

        // Each sprite builds its matrix from identity, so transforms from earlier sprites never
        // accumulate.
        gl.glLoadIdentity();

        // usePositive places sprites with x from -baseY and y from -baseX, and uses 9/16 of the
        // depth; the other branch uses baseX and baseY unchanged with full depth.
        if (usePositive) {
            // For sprite 2 in the default layout with shift 0 and scale 2, x is (0 - 0.539) * 2 =
            // -1.078 and y is (0 + 0.675) * 2 = 1.35.
            float offsetX = 0 + (shift + (-baseY[spriteIndex]));
            gl.glTranslatef(offsetX * sprites[spriteIndex].scale, (0 + (-baseX[spriteIndex])) * sprites[spriteIndex].scale, (depth * (9 / 16f)) * sprites[spriteIndex].scale);

            // Offset relative to the resolution scale
            if (spriteIndex == 43 || spriteIndex == 44) {
                gl.glTranslatef(0.01f, 0.01f, 0);
            } else {
                // The shadow offset grows as the sprite's texture gets narrower relative to sprite
                // 2's. If sprite 2 is 256 px wide and this sprite 128 px, t = 256 / 128 * 0.05 =
                // 0.1; at equal widths t = 0.05. Both widths must already be set by loadTexture.
                // Because this translation comes before the rotations, the shadow offset does not
                // turn with the sprite.
                float t = (float) sprites[2].width / sprites[spriteIndex].width * 0.05f;
                gl.glTranslatef(t, t, 0);
            }

            // Sprites 36 and 37 orbit: the frame is turned by angles[41] + 90, moved out along x
            // by 3.25 or 1.65 as the orbit radius, and then spun by the sprite's own angle.
            if (spriteIndex == 37 || spriteIndex == 36) {
                gl.glPushMatrix();
                gl.glRotatef(angles[41] + 90, 0, 0, 1);
                if (spriteIndex == 37) {
                    gl.glTranslatef(3.25f, 0, 0);
                    gl.glPushMatrix();
                    // glRotatef normalises its axis, so (0, 0, 3.25) turns about the z axis
                    // exactly as (0, 0, 1) would.
                    gl.glRotatef(angles[spriteIndex], 0, 0, 3.25f);
                } else {
                    gl.glTranslatef(1.65f, 0, 0);
                    gl.glPushMatrix();
                    gl.glRotatef(angles[spriteIndex], 0, 0, 1.65f);
                }

                gl.glPushMatrix();
                // A half turn about the (1, 1, 0) diagonal swaps x and y and negates z; it is
                // applied to every sprite just before drawing.
                gl.glRotatef(180, 1, 1, 0);
                gl.glColor4f(0, 0, 0, 0.5f);

                sprites[spriteIndex].draw(gl);

                // Three pops match the three pushes above, so the matrix stack is left at the
                // depth it had on entry.
                gl.glPopMatrix();
                gl.glPopMatrix();
                gl.glPopMatrix();
                return;
            } else if (spriteIndex == 39) {
                // Sprite 39 is rotated by its swing angle and then moved sideways in its own
                // rotated, flipped frame by shiftShadow, using the same time window that
                // updateAndDraw used to compute angles[39].
                gl.glRotatef(angles[spriteIndex], 0, 0, 1);
                gl.glRotatef(180, 1, 1, 0);
                // The shift rises from 0 to its peak at 500 ms and falls back. At millis 250 both
                // branches give 250 / 800 * 0.2 = 0.0625, and the peak is 500 / 800 * 0.2 = 0.125.
                if (animated && !looping) {
                    if (millis < 500) {
                        shiftShadow(millis, 800f, 0.2f, gl, 1);
                    } else {
                        shiftShadow(1000 - millis, 800f, 0.2f, gl, 1);
                    }
                } else if (animated && looping) {
                    // Each window of about 333 ms moves the shift linearly between 0 and 333 / 400
                    // * 0.2 = 0.1665. For example, at millis 200 in an even second the shift is
                    // 200 / 400 * 0.2 = 0.1.
                    if (seconds % 2 == 0) {
                        if (millis <= 333) {
                            shiftShadow(millis, 400f, 0.2f, gl, 1);
                        } else if (millis <= 667) {
                            shiftShadow(667 - millis, 400f, 0.2f, gl, 1);
                        } else if (millis <= 1000) {
                            shiftShadow(millis - 667, 400f, 0.2f, gl, 1);
                        }
                    } else {
                        if (millis <= 333) {
                            shiftShadow(333 - millis, 400f, 0.2f, gl, 1);
                        } else if (millis <= 667) {
                            shiftShadow(millis - 333, 400f, 0.2f, gl, 1);
                        } else if (millis <= 1000) {
                            shiftShadow(1000 - millis, 400f, 0.2f, gl, 1);
                        }
                    }
                } else if (!animated) {
                    // The shift grows through even seconds and shrinks through odd ones, so it
                    // changes smoothly across the boundary: 999 ms gives about 0.125, and the next
                    // second's 0 ms gives 1000 / 1600 * 0.2 = 0.125.
                    if (seconds % 2 == 0) {
                        shiftShadow(millis, 1600f, 0.2f, gl, 1);
                    } else {
                        shiftShadow(1000 - millis, 1600f, 0.2f, gl, 1);
                    }
                }
                // Shadows use black at half alpha whatever tint the sprite has, so blending must
                // be enabled for them to show as translucent.
                gl.glColor4f(0, 0, 0, 0.5f);

                sprites[spriteIndex].draw(gl);
                return;
            } else if (spriteIndex == 41 || spriteIndex == 43 || spriteIndex == 44) {
                // Gears rotating around an off-centre pivot
                if (spriteIndex == 41) {
                    // The rotation comes before the translation, so the sprite swings around the
                    // current origin at a radius of 1.475; the last -90 turns the image to lie
                    // along that radius. Sprites 43 and 44 do the same with radii 0.35 and 0.51.
                    gl.glRotatef(angles[spriteIndex], 0, 0, 1);
                    gl.glTranslatef(0, 1.475f, 0.0f);
                    gl.glRotatef(-90, 0, 0, 1);
                } else if (spriteIndex == 43) {
                    gl.glRotatef(angles[spriteIndex], 0, 0, 1);
                    gl.glTranslatef(0, 0.35f, 0.0f);
                    gl.glRotatef(-90, 0, 0, 1);
                } else {
                    gl.glRotatef(angles[spriteIndex], 0, 0, 1);
                    gl.glTranslatef(0, 0.51f, 0.0f);
                    gl.glRotatef(-90, 0, 0, 1);
                }
            } else {
                // Sprites rotating around their own centre
                gl.glRotatef(angles[spriteIndex], 0, 0, 1);
                // Sprite 0 gets an extra 60 degrees on top of angles[0]. Sprites 27 and 42 share
                // its texture slot, position and angle but not this extra turn.
                if (spriteIndex == 0) {
                    gl.glRotatef(60, 0, 0, 1);
                }
            }
        } else {
            // This is the same placement as the branch above, but with baseX as x, baseY as y and
            // the full depth.
            float offsetX = 0 + (shift + baseX[spriteIndex]);
            gl.glTranslatef(offsetX * sprites[spriteIndex].scale, (0 + baseY[spriteIndex]) * sprites[spriteIndex].scale, (0 + depth) * sprites[spriteIndex].scale);

            // Offset relative to the resolution scale
            if (spriteIndex == 43 || spriteIndex == 44) {
                gl.glTranslatef(0.01f, 0.01f, 0);
            } else {
                // The shadow offset is computed the same way as in the usePositive branch.
                float t = (float) sprites[2].width / sprites[spriteIndex].width * 0.05f;
                gl.glTranslatef(t, t, 0);
            }

            // The orbit, swing and pivot handling below matches the usePositive branch step for
            // step; only the starting translation differs.
            if (spriteIndex == 37 || spriteIndex == 36) {
                gl.glPushMatrix();
                gl.glRotatef(angles[41] + 90, 0, 0, 1);
                if (spriteIndex == 37) {
                    gl.glTranslatef(3.25f, 0, 0);
                    gl.glPushMatrix();
                    gl.glRotatef(angles[spriteIndex], 0, 0, 3.25f);
                } else {
                    gl.glTranslatef(1.65f, 0, 0);
                    gl.glPushMatrix();
                    gl.glRotatef(angles[spriteIndex], 0, 0, 1.65f);
                }

                gl.glPushMatrix();
                gl.glRotatef(180, 1, 1, 0);
                gl.glColor4f(0, 0, 0, 0.5f);

                sprites[spriteIndex].draw(gl);

                gl.glPopMatrix();
                gl.glPopMatrix();
                gl.glPopMatrix();
                return;
            } else if (spriteIndex == 39) {
                gl.glRotatef(angles[spriteIndex], 0, 0, 1);
                gl.glRotatef(180, 1, 1, 0);
                if (animated && !looping) {
                    if (millis < 500) {
                        shiftShadow(millis, 800f, 0.2f, gl, 1);
                    } else {
                        shiftShadow(1000 - millis, 800f, 0.2f, gl, 1);
                    }
                } else if (animated && looping) {
                    if (seconds % 2 == 0) {
                        if (millis <= 333) {
                            shiftShadow(millis, 400f, 0.2f, gl, 1);
                        } else if (millis <= 667) {
                            shiftShadow(667 - millis, 400f, 0.2f, gl, 1);
                        } else if (millis <= 1000) {
                            shiftShadow(millis - 667, 400f, 0.2f, gl, 1);
                        }
                    } else {
                        if (millis <= 333) {
                            shiftShadow(333 - millis, 400f, 0.2f, gl, 1);
                        } else if (millis <= 667) {
                            shiftShadow(millis - 333, 400f, 0.2f, gl, 1);
                        } else if (millis <= 1000) {
                            shiftShadow(1000 - millis, 400f, 0.2f, gl, 1);
                        }
                    }
                } else if (!animated) {
                    if (seconds % 2 == 0) {
                        shiftShadow(millis, 1600f, 0.2f, gl, 1);
                    } else {
                        shiftShadow(1000 - millis, 1600f, 0.2f, gl, 1);
                    }
                }
                gl.glColor4f(0, 0, 0, 0.5f);

                sprites[spriteIndex].draw(gl);
                return;
            } else if (spriteIndex == 41 || spriteIndex == 43 || spriteIndex == 44) {
                // Gears rotating around an off-centre pivot
                if (spriteIndex == 41) {
                    gl.glRotatef(angles[spriteIndex], 0, 0, 1);
                    gl.glTranslatef(0, 1.475f, 0.0f);
                    gl.glRotatef(-90, 0, 0, 1);
                } else if (spriteIndex == 43) {
                    gl.glRotatef(angles[spriteIndex], 0, 0, 1);
                    gl.glTranslatef(0, 0.35f, 0.0f);
                    gl.glRotatef(-90, 0, 0, 1);
                } else {
                    gl.glRotatef(angles[spriteIndex], 0, 0, 1);
                    gl.glTranslatef(0, 0.51f, 0.0f);
                    gl.glRotatef(-90, 0, 0, 1);
                }
            } else {
                // Sprites rotating around their own centre
                gl.glRotatef(angles[spriteIndex], 0, 0, 1);
                if (spriteIndex == 0) {
                    gl.glRotatef(60, 0, 0, 1);
                }
            }
        }

        // Final half-turn flip about the x = y diagonal, shared by every sprite that reaches this
        // point.
        gl.glRotatef(180, 1, 1, 0);

        // Sprite 27 gets its texture bound and its matrix set but is not drawn here.
        if (spriteIndex == 27) {
            return;
        }

        // Same half-alpha black as the other shadow paths.
        gl.glColor4f(0, 0, 0, 0.5f);
        sprites[spriteIndex].draw(gl);
    }

    /**
     * Stores colour components in the 0-255 range; updateAndDraw divides each by 255, so 255
     * becomes 1.0 and 128 about 0.5.
     */
    public final void setColor(int sprite, int r, int g, int b) {
        Sprite item = sprites[sprite];
        item.red = r;
        item.green = g;
        item.blue = b;
    }

    /**
     * Decodes resource res, uploads it into textureIds[index] and sets the width and scale of
     * every sprite listed in ids. textureIds[index] must already hold a texture name, and the GL
     * context must be current.
     */
    public final void loadTexture(GL10 gl, Context context, int index, int res, int[] ids) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Turns off density scaling so the decoded bitmap keeps the resource's own pixel size,
        // which then drives the width and scale values below.
        options.inScaled = false;

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), res, options);
        // The longer screen side decides halving. A 720 x 1280 portrait screen has 1280 <= 1370,
        // so a 512 px bitmap becomes 256 px; a 1080 x 1920 screen keeps it at 512.
        if (metrics.widthPixels > metrics.heightPixels) {
            if (metrics.widthPixels <= 1370) {
                // Halving uses integer division and no filtering, so a 255 px side becomes 127.
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false);
            }
        } else {
            if (metrics.heightPixels <= 1370) {
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false);
            }
        }

        // Create texture
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[index]);
        // Linear filtering for both magnification and minification, with no mipmaps, so only level
        // 0 is uploaded.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);

        // Uploads the current bitmap, halved or not, to the texture bound just above.
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

        // Set sprite width and scale from the texture width
        for (int id : ids) {
            // Records the width after any halving, so sprites on smaller screens report the
            // smaller width. drawSprite compares these widths to size the shadow offset.
            sprites[id].width = bitmap.getWidth();
            // The scale is 1024 divided by the first power of two at or above the width. A 300 px
            // texture gets 2; the same texture halved to 150 px gets 4, so width times scale stays
            // near 1024. Widths above 1024 leave the sprite's scale unchanged.
            if (bitmap.getWidth() <= 8) {
                sprites[id].scale = 128;
            } else if (bitmap.getWidth() <= 16) {
                sprites[id].scale = 64;
            } else if (bitmap.getWidth() <= 32) {
                sprites[id].scale = 32;
            } else if (bitmap.getWidth() <= 64) {
                sprites[id].scale = 16;
            } else if (bitmap.getWidth() <= 128) {
                sprites[id].scale = 8;
            } else if (bitmap.getWidth() <= 256) {
                sprites[id].scale = 4;
            } else if (bitmap.getWidth() <= 512) {
                sprites[id].scale = 2;
            } else if (bitmap.getWidth() <= 1024) {
                sprites[id].scale = 1;
            }

            // Halves the scale just chosen, so 4 becomes 2. This applies to every id in the list.
            if (halfScale) {
                sprites[id].scale /= 2;
            }
        }

        // Safe at this point because the pixels have already been uploaded and the width read; the
        // bitmap must not be used after this.
        bitmap.recycle();
        // Suggest cleanup
        System.gc();
    }

    // Reads the current time, updates the angles and draws one sprite in its own colour
    public final void updateAndDraw(GL10 gl, boolean usePositive, int spriteIndex) {
        // Each call reads the clock again, so when a frame draws many sprites through this method,
        // each sprite may see a slightly later time.
        calendar = Calendar.getInstance();
        millis = calendar.get(Calendar.MILLISECOND);
        seconds = calendar.get(Calendar.SECOND);
        minutes = calendar.get(Calendar.MINUTE);
        hours12 = calendar.get(Calendar.HOUR);
        dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        // The 24-hour value is read only to tell morning from afternoon for angles[3].
        int hour24 = calendar.get(Calendar.HOUR_OF_DAY);

        if (smoothMotion) {
            // Whole hours give 30 degrees each, so 3 gives 90.
            float hourAngle = hours12 / 12f * 360f;
            float minuteFraction = minutes / 60f;
            float secondFraction = seconds / 60f;
            float millisValue = millis;
            // The hour hand turns 30 degrees per hour, plus half a degree per minute, 1/120 degree
            // per second and 1/120000 degree per millisecond, then is negated. At 3:30:30.000 this
            // is -(90 + 15 + 0.25) = -105.25.
            float hourHand = (millisValue / 60f * 30f / 60f / 1000f + (secondFraction * 30f / 60f + (minuteFraction * 30f + hourAngle))) * -1f;
            angles[1] = hourHand;
            float millisFraction = millisValue / 1000f;
            // The multiply by 360 and divide by 360 cancel, so millisTurn is just millis / 1000.
            float millisTurn = millisFraction * 360f / 360f;
            float secondAngle = secondFraction * 360f;
            // Six degrees per minute, 0.1 per second and 0.0001 per millisecond, negated. At 10
            // min 30.500 s this gives -(60 + 3 + 0.05) = -63.05.
            float minuteHand = (secondAngle / 360f * 6f + (0.1f * millisTurn + minuteFraction * 360f)) * -1f;
            angles[29] = minuteHand;
            float secondTotal = millisTurn * 6f + secondAngle;
            // Six degrees per second, advanced continuously by milliseconds, with a fixed
            // 12.5-degree offset, negated. At 15.000 s this is -(90 + 12.5) = -102.5.
            float secondHand = (secondTotal + 12.5f) * -1f;
            angles[21] = secondHand;
            // The gear turns nine times as fast as the second hand: -102.5 gives -922.5. Sprites
            // 7, 8, 13 and 16 all use this value.
            float gearAngle = 9f * secondHand;
            angles[8] = gearAngle;
            angles[7] = gearAngle;
            // The alternate layout keeps sprites 10 and 15 together and turns 11 a further 6
            // degrees. The default layout keeps 15 at six times the second hand and puts 10 and 11
            // at 3 degrees more.
            if (altLayout) {
                float bigGearAngle = secondHand * 6f + 3f;
                angles[15] = bigGearAngle;
                angles[10] = bigGearAngle;
                angles[11] = bigGearAngle + 6f;
            } else {
                angles[11] = angles[10] = (angles[15] = secondHand * 6f) + 3f;
            }
            // Over a minute the second hand moves -360 degrees, so a gear turning 1.5 times as
            // fast advances 540 degrees, which is 180 mod 360, and one turning half as fast
            // advances 180. The -180 offset in odd minutes keeps these gears from jumping when the
            // minute changes. For example, angles[20] ends an even minute near 561.75, which is
            // 201.75 mod 360, and starts the odd minute at -177 + 18.75 = -158.25, also 201.75.
            if (minutes % 2 == 0) {
                angles[18] = angles[14] = (angles[20] = 3f - 1.5f * secondHand) - 3f;
                angles[17] = angles[12] = -secondHand / 2f;
            } else {
                angles[18] = angles[14] = (angles[20] = -177f - 1.5f * secondHand) - 3f;
                angles[17] = angles[12] = -180f - secondHand / 2f;
            }
            // Sprite 9 turns twice as fast as the gear and in the opposite direction; 13 and 16
            // turn with it.
            angles[9] = gearAngle * -2f;
            angles[13] = gearAngle;
            angles[16] = gearAngle;
            angles[19] = secondHand;
            // Sprites 22-25 are geared off the minute hand at ratios 12, -6, 18 and -12.
            float angle22 = angles[22] = 12f * minuteHand;
            angles[23] = minuteHand * -6f;
            angles[24] = 18f * minuteHand;
            angles[25] = angle22 * -1f;
            // angle6 is reused later for sprite 26, so 6 and 26 turn together and also share their
            // layout position.
            float angle6 = angles[6] = minuteHand * 6f + 3f;
            // Two thirds of the hour angle plus an offset chosen by day of year modulo 3 and by
            // morning or afternoon. Day 100 gives phase 1; in the morning at hourHand -105.25 this
            // is -70.17 + 120 = 49.83.
            int dayPhase = dayOfYear % 3;
            if (dayPhase == 0) {
                if (hour24 < 12) {
                    angles[3] = hourHand / 3f * 2f;
                } else {
                    angles[3] = hourHand / 3f * 2f + 270f;
                }
            } else if (dayPhase == 1) {
                if (hour24 < 12) {
                    angles[3] = hourHand / 3f * 2f + 120f;
                } else {
                    angles[3] = hourHand / 3f * 2f;
                }
            } else if (dayPhase == 2) {
                if (hour24 < 12) {
                    angles[3] = hourHand / 3f * 2f + 270f;
                } else {
                    angles[3] = hourHand / 3f * 2f + 120f;
                }
            }
            // Sprite 4 turns at twice the hour-hand rate in the opposite direction; sprite 5 turns
            // at three times the second-hand rate, and sprite 34 copies it later.
            angles[4] = hourHand * -2f;
            float angle5 = angles[5] = -3f * secondHand;
            // minuteHand times -2/3 plus 0, -120 or -240 degrees, chosen by the minute modulo 3.
            // At minute 10 with minuteHand -63.05 this gives 42.03 - 120 = -77.97.
            int minutePhase = minutes % 3;
            if (minutePhase == 0) {
                angles[0] = minuteHand / 3f * -2f;
            } else if (minutePhase == 1) {
                angles[0] = minuteHand / 3f * -2f + -120f;
            } else {
                angles[0] = minuteHand / 3f * -2f + -240f;
            }
            // Sprites 27 and 42 copy angles[0], which matches their shared texture and position
            // with sprite 0.
            float angle0 = angles[27] = angles[0];
            angles[2] = hourHand;
            angles[26] = angle6;
            angles[28] = hourHand;
            // Sprite 30 turns six times as fast as sprite 20 and in the opposite direction, and
            // sprite 31 trails it by 33 degrees, so both inherit the odd-minute offset.
            angles[31] = (angles[30] = angles[20] * -6f) - 33f;
            angles[33] = angles[32] = secondHand * 2f;
            angles[34] = angle5;
            // Unlike secondHand, this has no 12.5-degree offset: 15.000 s gives -90. Sprites 35
            // and 41 use it, and 41's value is also the orbit angle for 36 and 37.
            float reverseSeconds = secondTotal * -1f;
            angles[35] = reverseSeconds;
            angles[38] = 0f;
            // The orbiting sprites 36 and 37 spin six times as fast as their orbit and in the same
            // direction.
            angles[36] = angles[37] = 6f * reverseSeconds;

            // Without looping, the swing angle runs linearly from -270 to 270 over the first half
            // second and back over the second half: 0 ms gives -270, 250 ms gives 0, 500 ms gives
            // 270 and 750 ms gives 0 again.
            if (animated && !looping) {
                if (millis < 500) {
                    angles[39] = millisValue / 500f * 540f + -270f;
                } else {
                    angles[39] = (millis - 500) / 500f * -540f + 270f;
                }
            } else if (animated && looping) {
                // With looping, each window of about 333 ms maps linearly onto the -270..270
                // range; in an even second, 0 ms gives -270 and 333 ms gives 270.
                if (seconds % 2 == 0) {
                    if (millis <= 333) {
                        angles[39] = millisValue / 333f * 540f + -270f;
                    } else if (millis <= 667) {
                        angles[39] = (667 - millis) / 333f * -540f + 270f;
                    } else if (millis <= 1000) {
                        angles[39] = (1000 - millis) / 333f * 540f + -270f;
                    }
                } else if (millis <= 333) {
                    angles[39] = (667 - millis) / 333f * -540f + 270f;
                } else if (millis <= 667) {
                    angles[39] = (1000 - millis) / 333f * 540f + -270f;
                } else if (millis <= 1000) {
                    angles[39] = (667 - millis) / 333f * -540f + 270f;
                }
            } else if (!animated) {
                // Without animation, one full sweep happens per second, alternating direction: an
                // even second goes from -270 to 270 and an odd second from 270 to -270, so 500 ms
                // gives 0 either way.
                if (seconds % 2 == 0) {
                    angles[39] = millisFraction * 540f + -270f;
                } else {
                    angles[39] = millisFraction * -540f + 270f;
                }
            }
            // Sprite 40 always swings with sprite 39.
            angles[40] = angles[39];
            angles[41] = reverseSeconds;
            angles[43] = hourHand;
            angles[44] = minuteHand;
            angles[42] = angle0;
        } else {
            // Without smooth motion only the swing is refreshed, always on the looping schedule
            // regardless of the animated and looping flags.
            if (seconds % 2 == 0) {
                if (millis <= 333) {
                    angles[39] = millis / 333f * 540f + -270f;
                } else if (millis <= 667) {
                    angles[39] = (667 - millis) / 333f * -540f + 270f;
                } else if (millis <= 1000) {
                    angles[39] = (1000 - millis) / 333f * 540f + -270f;
                }
            } else {
                if (millis <= 333) {
                    angles[39] = (667 - millis) / 333f * -540f + 270f;
                } else if (millis <= 667) {
                    angles[39] = (1000 - millis) / 333f * 540f + -270f;
                } else if (millis <= 1000) {
                    angles[39] = (667 - millis) / 333f * -540f + 270f;
                }
            }
            angles[40] = angles[39];
        }

        // Same sprite-to-slot mapping as in drawSprite; both must stay identical.
        switch (spriteIndex) {
            case 0:
            case 1:
            case 27:
            case 32:
            case 42:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
                break;
            case 2:
            case 33:
            case 38:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[1]);
                break;
            case 3:
            case 35:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[3]);
                break;
            case 4:
            case 5:
            case 19:
            case 29:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[4]);
                break;
            case 6:
            case 7:
            case 13:
            case 23:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[2]);
                break;
            case 8:
            case 16:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[7]);
                break;
            case 9:
            case 22:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[8]);
                break;
            case 10:
            case 11:
            case 15:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[6]);
                break;
            case 12:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[11]);
                break;
            case 14:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[9]);
                break;
            case 17:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[12]);
                break;
            case 18:
            case 34:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[10]);
                break;
            case 20:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[23]);
                break;
            case 21:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[5]);
                break;
            case 24:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[13]);
                break;
            case 25:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[14]);
                break;
            case 26:
            case 28:
            case 37:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[15]);
                break;
            case 30:
            case 31:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[16]);
                break;
            case 36:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[17]);
                break;
            case 39:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[18]);
                break;
            case 40:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[19]);
                break;
            case 41:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[20]);
                break;
            case 43:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[21]);
                break;
            case 44:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[22]);
                break;
            default:
                break;
        }

        // This placement matches drawSprite but without the width-based shadow offset, which is
        // what separates a shadow from its sprite.
        if (usePositive) {
            gl.glLoadIdentity();
            float offsetX = 0 + (shift + (-baseY[spriteIndex]));
            gl.glTranslatef(offsetX * sprites[spriteIndex].scale, (0 + (-baseX[spriteIndex])) * sprites[spriteIndex].scale, (depth * (9 / 16f)) * sprites[spriteIndex].scale);

            if (spriteIndex == 37 || spriteIndex == 36) {
                gl.glPushMatrix();
                gl.glRotatef(angles[41] + 90, 0, 0, 1);
                if (spriteIndex == 37) {
                    gl.glTranslatef(3.25f, 0, 0);
                    gl.glPushMatrix();
                    gl.glRotatef(angles[spriteIndex], 0, 0, 3.25f);
                } else {
                    gl.glTranslatef(1.65f, 0, 0);
                    gl.glPushMatrix();
                    gl.glRotatef(angles[spriteIndex], 0, 0, 1.65f);
                }

                gl.glPushMatrix();
                gl.glRotatef(180, 1, 1, 0);
                // The tint comes from setColor, scaled from 0-255 into 0-1, and is drawn fully
                // opaque.
                Sprite item = sprites[spriteIndex];
                gl.glColor4f(item.red / 255f, item.green / 255f, item.blue / 255f, 1f);
                sprites[spriteIndex].draw(gl);

                gl.glPopMatrix();
                gl.glPopMatrix();
                gl.glPopMatrix();
                return;
            } else if (spriteIndex == 39) {
                gl.glRotatef(angles[spriteIndex], 0, 0, 1);
                gl.glRotatef(180, 1, 1, 0);
                if (animated && !looping) {
                    if (millis < 500) {
                        shiftShadow(millis, 800f, 0.2f, gl, 1);
                    } else {
                        shiftShadow(1000 - millis, 800f, 0.2f, gl, 1);
                    }
                } else if (animated && looping) {
                    if (seconds % 2 == 0) {
                        if (millis <= 333) {
                            shiftShadow(millis, 400f, 0.2f, gl, 1);
                        } else if (millis <= 667) {
                            shiftShadow(667 - millis, 400f, 0.2f, gl, 1);
                        } else if (millis <= 1000) {
                            shiftShadow(millis - 667, 400f, 0.2f, gl, 1);
                        }
                    } else {
                        if (millis <= 333) {
                            shiftShadow(333 - millis, 400f, 0.2f, gl, 1);
                        } else if (millis <= 667) {
                            shiftShadow(millis - 333, 400f, 0.2f, gl, 1);
                        } else if (millis <= 1000) {
                            shiftShadow(1000 - millis, 400f, 0.2f, gl, 1);
                        }
                    }
                } else if (!animated) {
                    if (seconds % 2 == 0) {
                        shiftShadow(millis, 1600f, 0.2f, gl, 1);
                    } else {
                        shiftShadow(1000 - millis, 1600f, 0.2f, gl, 1);
                    }
                }
                Sprite item = sprites[spriteIndex];
                gl.glColor4f(item.red / 255f, item.green / 255f, item.blue / 255f, 1f);
                sprites[spriteIndex].draw(gl);
                return;
            } else if (spriteIndex == 41 || spriteIndex == 43 || spriteIndex == 44) {
                // Gears rotating around an off-centre pivot
                if (spriteIndex == 41) {
                    gl.glRotatef(angles[spriteIndex], 0, 0, 1);
                    gl.glTranslatef(0, 1.475f, 0.0f);
                    gl.glRotatef(-90, 0, 0, 1);
                } else if (spriteIndex == 43) {
                    gl.glRotatef(angles[spriteIndex], 0, 0, 1);
                    gl.glTranslatef(0, 0.35f, 0.0f);
                    gl.glRotatef(-90, 0, 0, 1);
                } else {
                    gl.glRotatef(angles[spriteIndex], 0, 0, 1);
                    gl.glTranslatef(0, 0.51f, 0.0f);
                    gl.glRotatef(-90, 0, 0, 1);
                }
            } else {
                // Sprites rotating around their own centre
                gl.glRotatef(angles[spriteIndex], 0, 0, 1);
                if (spriteIndex == 0) {
                    gl.glRotatef(60, 0, 0, 1);
                }
            }
        } else {
            // Same placement as drawSprite's non-usePositive branch, again without the shadow
            // offset.
            gl.glLoadIdentity();
            float offsetX = 0 + (shift + baseX[spriteIndex]);
            gl.glTranslatef(offsetX * sprites[spriteIndex].scale, (0 + baseY[spriteIndex]) * sprites[spriteIndex].scale, (0 + depth) * sprites[spriteIndex].scale);

            if (spriteIndex == 37 || spriteIndex == 36) {
                gl.glPushMatrix();
                gl.glRotatef(angles[41] + 90, 0, 0, 1);
                if (spriteIndex == 37) {
                    gl.glTranslatef(3.25f, 0, 0);
                    gl.glPushMatrix();
                    gl.glRotatef(angles[spriteIndex], 0, 0, 3.25f);
                } else {
                    gl.glTranslatef(1.65f, 0, 0);
                    gl.glPushMatrix();
                    gl.glRotatef(angles[spriteIndex], 0, 0, 1.65f);
                }

                gl.glPushMatrix();
                gl.glRotatef(180, 1, 1, 0);
                Sprite item = sprites[spriteIndex];
                gl.glColor4f(item.red / 255f, item.green / 255f, item.blue / 255f, 1f);
                sprites[spriteIndex].draw(gl);

                gl.glPopMatrix();
                gl.glPopMatrix();
                gl.glPopMatrix();
                return;
            } else if (spriteIndex == 39) {
                gl.glRotatef(angles[spriteIndex], 0, 0, 1);
                gl.glRotatef(180, 1, 1, 0);
                if (animated && !looping) {
                    if (millis < 500) {
                        shiftShadow(millis, 800f, 0.2f, gl, 1);
                    } else {
                        shiftShadow(1000 - millis, 800f, 0.2f, gl, 1);
                    }
                } else if (animated && looping) {
                    if (seconds % 2 == 0) {
                        if (millis <= 333) {
                            shiftShadow(millis, 400f, 0.2f, gl, 1);
                        } else if (millis <= 667) {
                            shiftShadow(667 - millis, 400f, 0.2f, gl, 1);
                        } else if (millis <= 1000) {
                            shiftShadow(millis - 667, 400f, 0.2f, gl, 1);
                        }
                    } else {
                        if (millis <= 333) {
                            shiftShadow(333 - millis, 400f, 0.2f, gl, 1);
                        } else if (millis <= 667) {
                            shiftShadow(millis - 333, 400f, 0.2f, gl, 1);
                        } else if (millis <= 1000) {
                            shiftShadow(1000 - millis, 400f, 0.2f, gl, 1);
                        }
                    }
                } else if (!animated) {
                    if (seconds % 2 == 0) {
                        shiftShadow(millis, 1600f, 0.2f, gl, 1);
                    } else {
                        shiftShadow(1000 - millis, 1600f, 0.2f, gl, 1);
                    }
                }
                Sprite item = sprites[spriteIndex];
                gl.glColor4f(item.red / 255f, item.green / 255f, item.blue / 255f, 0.5f);
                sprites[spriteIndex].draw(gl);
                return;
            } else if (spriteIndex == 41 || spriteIndex == 43 || spriteIndex == 44) {
                // Gears rotating around an off-centre pivot
                if (spriteIndex == 41) {
                    gl.glRotatef(angles[spriteIndex], 0, 0, 1);
                    gl.glTranslatef(0, 1.475f, 0.0f);
                    gl.glRotatef(-90, 0, 0, 1);
                } else if (spriteIndex == 43) {
                    gl.glRotatef(angles[spriteIndex], 0, 0, 1);
                    gl.glTranslatef(0, 0.35f, 0.0f);
                    gl.glRotatef(-90, 0, 0, 1);
                } else {
                    gl.glRotatef(angles[spriteIndex], 0, 0, 1);
                    gl.glTranslatef(0, 0.51f, 0.0f);
                    gl.glRotatef(-90, 0, 0, 1);
                }
            } else {
                // Sprites rotating around their own centre
                gl.glRotatef(angles[spriteIndex], 0, 0, 1);
                if (spriteIndex == 0) {
                    gl.glRotatef(60, 0, 0, 1);
                }
            }
        }

        // Same final diagonal flip as in drawSprite.
        gl.glRotatef(180, 1, 1, 0);

        // As in drawSprite, sprite 27 is positioned but not drawn.
        if (spriteIndex == 27) {
            return;
        }

        // Fully opaque tint from the values stored by setColor.
        Sprite item = sprites[spriteIndex];
        gl.glColor4f(item.red / 255f, item.green / 255f, item.blue / 255f, 1f);
        sprites[spriteIndex].draw(gl);
    }

    /**
     * Writes offsets for sprites 0-40 and 42 in either layout, so switching layouts fully replaces
     * those entries. Positions are in units that the draw methods later multiply by each sprite's
     * scale.
     */
    public final void setLayout(boolean alt) {
        altLayout = alt;
        if (alt) {
            // In the alternate layout, sprites 7 and 8, 13 and 16, 12 and 17, and 14 and 18 each
            // share a position; each pair also shares an angle but uses two texture slots, so the
            // images are stacked.
            baseX[0] = -0.165f;
            baseY[0] = 0.405f;
            baseX[1] = 0.0f;
            baseY[1] = 0.0f;
            baseX[2] = -0.5375f;
            baseY[2] = 0.6375f;
            baseX[3] = -0.7f;
            baseY[3] = 0.3f;
            baseX[4] = -0.4175f;
            baseY[4] = -0.1485f;
            baseX[5] = -0.325f;
            baseY[5] = -0.5425f;
            baseX[6] = 0.13f;
            baseY[6] = 0.43f;
            baseX[7] = 0.44f;
            baseY[7] = -0.125f;
            baseX[8] = 0.44f;
            baseY[8] = -0.125f;
            baseX[9] = 0.695f;
            baseY[9] = -0.05f;
            baseX[10] = -0.3675f;
            baseY[10] = 0.22f;
            baseX[11] = 0.3675f;
            baseY[11] = 0.22f;
            baseX[12] = 0.144f;
            baseY[12] = 1.28f;
            baseX[13] = 0.71f;
            baseY[13] = 0.215f;
            baseX[14] = 0.63f;
            baseY[14] = 0.615f;
            baseX[15] = 0.0f;
            baseY[15] = -0.43f;
            baseX[16] = 0.71f;
            baseY[16] = 0.215f;
            baseX[17] = 0.144f;
            baseY[17] = 1.28f;
            baseX[18] = 0.63f;
            baseY[18] = 0.615f;
            baseX[19] = 0.45f;
            baseY[19] = 0.8525f;
            baseX[20] = 0.0f;
            baseY[20] = 0.0f;
            baseX[21] = 0.0f;
            baseY[21] = 0.0f;
            baseX[22] = 0.0775f;
            baseY[22] = 1.175f;
            baseX[23] = -0.05f;
            baseY[23] = 0.95f;
            baseX[24] = 0.14f;
            baseY[24] = 0.805f;
            baseX[25] = 0.22f;
            baseY[25] = 0.68f;
            baseX[26] = 0.13f;
            baseY[26] = 0.43f;
            // Sprites 27 and 28 copy the positions of 0 and 2, matching their shared textures and
            // angles.
            baseX[27] = baseX[0];
            baseY[27] = 0.405f;
            baseX[28] = baseX[2];
            baseY[28] = 0.6375f;
            baseX[29] = 0.0f;
            baseY[29] = 0.0f;
            baseX[30] = -0.2f;
            baseY[30] = -0.35f;
            baseX[31] = -0.2f;
            baseY[31] = -0.35f;
            baseX[32] = -0.69f;
            baseY[32] = -0.78f;
            baseX[33] = -0.69f;
            baseY[33] = -0.78f;
            baseX[34] = -0.425f;
            baseY[34] = -0.91f;
            // Sprites 35 to 40 all sit on one point, around which 36 and 37 orbit.
            baseX[35] = 0.0f;
            baseY[35] = -1.1f;
            baseX[36] = 0.0f;
            baseY[36] = -1.1f;
            baseX[37] = 0.0f;
            baseY[37] = -1.1f;
            baseX[38] = 0.0f;
            baseY[38] = -1.1f;
            baseX[39] = 0.0f;
            baseY[39] = -1.1f;
            baseX[40] = 0.0f;
            baseY[40] = -1.1f;
            // Sprite 42 sits with sprites 0 and 27.
            baseX[42] = baseX[0];
            baseY[42] = 0.405f;
            // Returns so the default values below do not overwrite the alternate ones.
            return;
        }

        // Default layout. The same sprite pairs share positions as in the alternate layout, with
        // different coordinates.
        baseX[0] = -0.3975f;
        baseY[0] = 0.195f;
        baseX[1] = 0.0f;
        baseY[1] = 0.0f;
        baseX[2] = -0.675f;
        baseY[2] = 0.539f;
        baseX[3] = -0.36f;
        baseY[3] = 0.75f;
        baseX[4] = 0.055f;
        baseY[4] = 0.43f;
        baseX[5] = 0.5f;
        baseY[5] = 0.39f;
        baseX[6] = -0.42f;
        baseY[6] = -0.1f;
        baseX[7] = 0.125f;
        baseY[7] = -0.44f;
        baseX[8] = 0.125f;
        baseY[8] = -0.44f;
        baseX[9] = 0.14f;
        baseY[9] = -0.705f;
        baseX[10] = -0.21775f;
        baseY[10] = 0.365f;
        baseX[11] = 0.43f;
        baseY[11] = 0.0f;
        baseX[12] = -0.475f;
        baseY[12] = -0.6975f;
        baseX[13] = 0.375f;
        baseY[13] = -0.82f;
        baseX[14] = 0.1f;
        baseY[14] = -1.125f;
        baseX[15] = -0.21775f;
        baseY[15] = -0.365f;
        baseX[16] = 0.375f;
        baseY[16] = -0.82f;
        baseX[17] = -0.475f;
        baseY[17] = -0.6975f;
        baseX[18] = 0.1f;
        baseY[18] = -1.125f;
        baseX[19] = -0.19f;
        baseY[19] = -1.14f;
        baseX[20] = 0.0f;
        baseY[20] = 0.0f;
        baseX[21] = 0.0f;
        baseY[21] = 0.0f;
        baseX[22] = -0.52f;
        baseY[22] = -0.58f;
        baseX[23] = -0.775f;
        baseY[23] = -0.5f;
        baseX[24] = -0.785f;
        baseY[24] = -0.27f;
        baseX[25] = -0.64f;
        baseY[25] = -0.25f;
        // Ties sprite 26 to sprite 6's x, matching their shared angle.
        baseX[26] = baseX[6];
        baseY[26] = -0.1f;
        baseX[27] = baseX[0];
        baseY[27] = 0.195f;
        baseX[28] = baseX[2];
        baseY[28] = 0.539f;
        baseX[29] = 0.0f;
        baseY[29] = 0.0f;
        baseX[30] = 0.33f;
        baseY[30] = 0.225f;
        baseX[31] = 0.33f;
        baseY[31] = 0.225f;
        baseX[32] = 0.805f;
        baseY[32] = 0.705f;
        baseX[33] = 0.805f;
        baseY[33] = 0.705f;
        baseX[34] = 0.7525f;
        baseY[34] = 0.9875f;
        // Here too, sprites 35 to 40 share one point.
        baseX[35] = 0.3f;
        baseY[35] = 1.1f;
        baseX[36] = 0.3f;
        baseY[36] = 1.1f;
        baseX[37] = 0.3f;
        baseY[37] = 1.1f;
        baseX[38] = 0.3f;
        baseY[38] = 1.1f;
        baseX[39] = 0.3f;
        baseY[39] = 1.1f;
        baseX[40] = 0.3f;
        baseY[40] = 1.1f;
        // Sprite 42 again copies sprite 0's position.
        baseX[42] = baseX[0];
        baseY[42] = 0.195f;
    }


    // Moves the pendulum's shadow sideways by value / range of amount, along x times direction.
    private static void shiftShadow(float value, float range, float amount, GL10 gl, int direction) {
        // The translation is value / range * amount * direction along x. With value 250, range
        // 800, amount 0.2 and direction 1, that is 0.0625. It acts in whatever frame is current,
        // so callers rotate and flip first.
        gl.glTranslatef(value / range * amount * direction, 0f, 0f);
    }
}
