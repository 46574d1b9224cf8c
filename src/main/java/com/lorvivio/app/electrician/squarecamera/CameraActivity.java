/*
 * Holds the camera only between onResume and onPause, opening it on resume and releasing it on
 * pause. The preview starts from whichever event happens second: onResume when the surface is
 * already valid, or surfaceCreated once the surface appears. Capture disables its button, takes
 * one JPEG, and save writes it to a file and registers it with MediaStore. A successful save
 * finishes with RESULT_OK; a failed one re-enables capture so the user can try again.
 */
package com.lorvivio.app.electrician.squarecamera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvivio.app.electrician.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the back camera's preview and takes one photo. The JPEG is saved, added to MediaStore, and
 * returned as RESULT_OK with the content:// image Uri as the result's data (RegistrationNew reads
 * its MediaStore DATA path).
 */
public class CameraActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    /**
     * Null while paused or after a failed open; every method that uses it checks for null first.
     */
    Camera camera;
    SurfaceView preview;
    Button capture, cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        preview = (SurfaceView) findViewById(R.id.cameraPreview);
        capture = (Button) findViewById(R.id.btnCapture);
        cancel = (Button) findViewById(R.id.btnCancelCamera);
        preview.getHolder().addCallback(this);
        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Opens the first back-facing camera; an exception, for example when another app holds
            // it, leaves camera null and shows the toast.
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            // Coming back from pause, the surface can still be valid and surfaceCreated is not
            // called again, so the preview has to start here.
            if (preview.getHolder().getSurface() != null && preview.getHolder().getSurface().isValid()) {
                startPreview(preview.getHolder());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "CAMERA NOT AVAILABLE", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        // Release happens before super so the camera is free as soon as this screen leaves the
        // foreground.
        releaseCamera();
        super.onPause();
    }

    private void startPreview(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulling the field makes takePicture show the unavailable toast instead of using a released
     * camera.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void takePicture() {
        if (camera == null) {
            Toast.makeText(this, "CAMERA NOT AVAILABLE", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stops a second tap while a capture is in progress; it is re-enabled only when saving
        // fails, because success finishes the activity.
        capture.setEnabled(false);
        // No shutter or raw callbacks are passed; only the JPEG callback runs.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                Uri uri = save(data);
                if (uri == null) {
                    capture.setEnabled(true);
                    Toast.makeText(CameraActivity.this, "UNABLE TO SAVE PHOTO", Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(Activity.RESULT_OK, new Intent().setData(uri));
                finish();
            }
        });
    }

    /**
     * Writes the JPEG to the app's picture folder and adds it to MediaStore; null on failure.
     */
    private Uri save(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // The millisecond timestamp gives each photo its own file name.
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
            // insertImage registers the file with MediaStore and returns its content Uri as text,
            // or null, which becomes a null Uri here.
            String uri = MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            return uri == null ? null : Uri.parse(uri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops here; the camera itself is released in onPause.
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
