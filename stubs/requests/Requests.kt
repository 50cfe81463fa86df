// Stand-in for the backend client library's remaining request types (that library can't be had
// here); no caller sends them, so they are empty.
package requests

class RideEstimateRequest

class AvatarUploadRequest

class TicketingStatus
