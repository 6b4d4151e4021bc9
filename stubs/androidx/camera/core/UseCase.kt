// Stand-in for CameraX's UseCase (CameraX is not served): the base of Preview and ImageAnalysis.
package androidx.camera.core

abstract class UseCase
