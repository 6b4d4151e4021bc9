package com.pellavia.app

import android.annotation.SuppressLint
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.example.mytvscreenshare.MainActivity

class SplashActivity : AppCompatActivity() {

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //  1. Inflamos esta pantalla independiente
        setContentView(R.layout.activity_splash)

        //  2. Referenciamos todos tus elementos premium
        val logoContainer = findViewById<View>(R.id.logo_container)!!

        val satelliteIcon = findViewById<View>(R.id.satellite_icon)!!
        val wave1 = findViewById<View>(R.id.wave1)!!
        val wave2 = findViewById<View>(R.id.wave2)!!

        val statusText: View = findViewById<View>(R.id.status_text)!!
        val progressBar: View = findViewById<View>(R.id.progressBar)!!
        val brandFooter: View = findViewById<View>(R.id.brand_footer)!!

        // =========================================================
        // CONFIGURACIÓN INICIAL (En invisible para poder animar)
        // =========================================================
        logoContainer.alpha = 0f
        // These values equal each animator's starting value, so nothing appears or jumps while the
        // delayed animators wait for their start.
        logoContainer.scaleX = 0.8f
        logoContainer.scaleY = 0.8f
        statusText.alpha = 0f
        progressBar.alpha = 0f
        brandFooter.alpha = 0f
        brandFooter.translationY = 100f // Empieza 100px abajo para caer suavemente

        // =========================================================
        // 3. ANIMACIÓN DE LOGO (Suave y Elegante)
        // =========================================================
        val alphaLogo = ObjectAnimator.ofFloat(logoContainer, "alpha", 0f, 1f)
        val scaleXLogo = ObjectAnimator.ofFloat(logoContainer, "scaleX", 0.8f, 1.0f)
        val scaleYLogo = ObjectAnimator.ofFloat(logoContainer, "scaleY", 0.8f, 1.0f)

        val logoEntranceAnim = AnimatorSet()
        logoEntranceAnim.playTogether(alphaLogo, scaleXLogo, scaleYLogo)
        logoEntranceAnim.duration = 1000
        logoEntranceAnim.interpolator = DecelerateInterpolator()

        // =========================================================
        // 4. MARCA DE AGUA INFERIOR (Cae desde abajo)
        // =========================================================
        val transYFooter = ObjectAnimator.ofFloat(brandFooter, "translationY", 100f, 0f)
        val alphaFooter = ObjectAnimator.ofFloat(brandFooter, "alpha", 0f, 1f)
        val footerEntranceAnim = AnimatorSet()
        footerEntranceAnim.playTogether(transYFooter, alphaFooter)
        footerEntranceAnim.duration = 800
        footerEntranceAnim.startDelay = 500
        footerEntranceAnim.interpolator = DecelerateInterpolator()

        // =========================================================
        // 5. ANIMACIÓN ORBITAL DEL SATÉLITE (Flota hacia arriba y abajo)
        // =========================================================
        val satelliteFloatAnim = ObjectAnimator.ofFloat(satelliteIcon, "translationY", -15f, 15f)
        // Because of REVERSE, one full up-and-down cycle takes 4000 ms and spans 30 px.
        satelliteFloatAnim.duration = 2000 // Movimiento hermoso de 2 segundos
        satelliteFloatAnim.repeatMode = ValueAnimator.REVERSE
        satelliteFloatAnim.repeatCount = ValueAnimator.INFINITE
        satelliteFloatAnim.interpolator = AccelerateDecelerateInterpolator()

        // =========================================================
        // 6. ONDAS DE RADIO DE SEÑAL (Pulsos simultáneos)
        // =========================================================
        // Creamos una función interna para generar estas ondas
        fun createWaveAnim(view: View, startDelay: Long): AnimatorSet {
            val scaleXWave = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 4.5f) // La onda se hace enorme hacia afuera
            val scaleYWave = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 4.5f)
            // With a linear interpolator over 3000 ms, alpha peaks at 0.4 at the 1500 ms mark and
            // is back to 0 when the scale reaches 4.5.
            val alphaWave = ObjectAnimator.ofFloat(view, "alpha", 0f, 0.4f, 0f) // Aparece y se desvanece al terminar

            val waveSet = AnimatorSet()
            waveSet.playTogether(scaleXWave, scaleYWave, alphaWave)
            waveSet.duration = 3000 // Cada pulso dura 3 segundos
            waveSet.startDelay = startDelay
            waveSet.interpolator = LinearInterpolator()
            return waveSet
        }

        //  Las ondas deben existir en el XML
        val waveSet1 = createWaveAnim(wave1!!, 0)
        val waveSet2 = createWaveAnim(wave2!!, 1500) // Ondas alternadas con 1.5 seg de diferencia

        // Función infinita para repetir pulsos
        val waveRunner = object : Runnable {
            override fun run() {
                waveSet1.start()
                waveSet2.start()
                // Reposting every 3000 ms matches each pulse's 3000 ms duration, so wave1 restarts
                // as its previous pulse ends, and wave2 begins again 1500 ms into each cycle.
                wave1.postDelayed(this, 3000) // Repetir cada 3 segundos
            }
        }

        // =========================================================
        // 7. ANIMACIÓN DE TEXTOS (Fade In Suave)
        // =========================================================
        val alphaText = ObjectAnimator.ofFloat(statusText, "alpha", 0f, 0.7f)
        // The text fades only to 0.7, so it stays dimmer than the progress bar.
        alphaText.duration = 500
        alphaText.startDelay = 1200

        val alphaProgress = ObjectAnimator.ofFloat(progressBar, "alpha", 0f, 1f)
        alphaProgress.duration = 500
        alphaProgress.startDelay = 1400

        // =========================================================
        // INICIAR TODA LA MAGIA 🚀
        // =========================================================
        logoEntranceAnim.start()
        footerEntranceAnim.start()
        satelliteFloatAnim.start()
        alphaText.start()
        alphaProgress.start()

        //  Iniciar los pulsos
        wave1.post(waveRunner)

        // Viajar a la app principal después de 4 segundos
        val openMain = Runnable {
            // This runs at 4000 ms, after every entrance animation has ended: the logo at 1000 ms,
            // the footer at 500 + 800 = 1300 ms, the text at 1700 ms and the progress bar at 1900
            // ms.
            val intent = Intent(this@SplashActivity, MainActivity::class.java)
            // The overridePendingTransition call takes effect only when it comes right after
            // startActivity or finish.
            startActivity(intent)
            // Fade out al cambiar de pantallas
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            // Finishing removes the splash from the back stack, so Back from MainActivity does not
            // return here.
            finish()
        }
        logoContainer.postDelayed(openMain, 4000)

        // Leaving the splash before then (Back) opens nothing later and ends the endless float and
        // pulses.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                logoContainer.removeCallbacks(openMain)
                wave1.removeCallbacks(waveRunner)
                satelliteFloatAnim.cancel()
            }
        })
    }

}
